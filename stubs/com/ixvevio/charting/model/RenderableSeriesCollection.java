// Stand-in for com.ixvevio.charting.model.RenderableSeriesCollection of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ObservableCollection;

public class RenderableSeriesCollection extends ObservableCollection<IRenderableSeries> {
    private final IServiceContainer services;

    public RenderableSeriesCollection(IServiceContainer services) {
        this.services = services;
    }

    @Override
    public boolean add(IRenderableSeries series) {
        series.attachTo(services);
        return super.add(series);
    }

    @Override
    public void clear() {
        for (IRenderableSeries series : this) series.detach();
        super.clear();
    }

    @Override
    public boolean remove(Object series) {
        if (series instanceof IRenderableSeries) ((IRenderableSeries) series).detach();
        return super.remove(series);
    }
}
