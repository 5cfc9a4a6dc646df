// Stand-in for com.ixvevio.charting.numerics.tickProviders.NumericTickProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxis;

/** The default tick provider of numeric axes; the stand-in computes no ticks. */
public class NumericTickProvider extends AxisProviderBase<IAxis> implements ITickProvider {
    private final AxisTicks ticks = new AxisTicks();

    public NumericTickProvider() {
        super(IAxis.class);
    }

    @Override
    public AxisTicks getTicks() {
        return ticks;
    }

    @Override
    public void update() {
    }
}
