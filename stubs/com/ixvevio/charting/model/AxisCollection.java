// Stand-in for com.ixvevio.charting.model.AxisCollection of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ObservableCollection;

public class AxisCollection extends ObservableCollection<IAxis> {
    private final IServiceContainer services;
    private final boolean isXAxis;

    public AxisCollection(IServiceContainer services, boolean isXAxis) {
        this.services = services;
        this.isXAxis = isXAxis;
    }

    /** The first axis, or null when there is none. */
    public IAxis getDefault() {
        return isEmpty() ? null : get(0);
    }

    @Override
    public boolean add(IAxis axis) {
        axis.attachTo(services, isXAxis);
        return super.add(axis);
    }
}
