// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpXySeriesInfoProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

/** The series info of an x, y series; its tooltips are drawn by the chart library, not by this stand-in. */
public class LerpXySeriesInfoProvider extends SeriesInfoProviderBase<XyRenderableSeriesBase, SeriesInfo<XyRenderableSeriesBase>> {
    public LerpXySeriesInfoProvider() {
        super(XyRenderableSeriesBase.class);
    }

    @Override
    protected SeriesInfo<XyRenderableSeriesBase> getSeriesInfoInternal() {
        SeriesInfo<XyRenderableSeriesBase> info = new SeriesInfo<>(renderableSeries);
        info.update();
        return info;
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, SeriesInfo<XyRenderableSeriesBase> info, Class<?> chartModifierType) {
        throw new UnsupportedOperationException("The chart stand-in draws no tooltips");
    }
}
