// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;

public class PieSeriesInfo<T extends IPieRenderableSeries> extends SeriesInfoCore<T> {
    public PieSeriesInfo(T renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public T getRenderableSeries() {
        return renderableSeries;
    }
}
