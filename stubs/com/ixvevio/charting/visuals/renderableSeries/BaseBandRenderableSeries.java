// Stand-in for com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;

/** A series of two lines with the area between them filled. */
public abstract class BaseBandRenderableSeries extends XyRenderableSeriesBase {
    protected BaseBandRenderableSeries(XyyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }
}
