// Stand-in for com.ixvevio.charting.numerics.AxisProviderBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.numerics;

import com.ixvevio.charting.visuals.axes.IAxisCore;

/** A helper of one axis: attached to the axis it serves. */
public abstract class AxisProviderBase<T extends IAxisCore> {
    private final Class<T> axisType;
    private T axis;

    protected AxisProviderBase(Class<T> axisType) {
        this.axisType = axisType;
    }

    public void attachTo(IAxisCore axis) {
        this.axis = axisType.cast(axis);
    }

    public final T getAxis() {
        return axis;
    }
}
