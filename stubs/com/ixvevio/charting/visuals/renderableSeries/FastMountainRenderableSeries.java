// Stand-in for com.ixvevio.charting.visuals.renderableSeries.FastMountainRenderableSeries of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/** A line through the points with the area under it filled. */
public class FastMountainRenderableSeries extends XyRenderableSeriesBase {
    public FastMountainRenderableSeries() {
        super(new XyRenderPassData(), new LineHitProvider(), new NearestXyPointProvider());
    }

    private BrushStyle areaStyle;

    public BrushStyle getAreaStyle() {
        return areaStyle;
    }

    public void setAreaStyle(BrushStyle areaStyle) {
        this.areaStyle = areaStyle;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
    }
}
