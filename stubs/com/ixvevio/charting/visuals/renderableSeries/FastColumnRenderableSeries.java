// Stand-in for com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/** A column per point. */
public class FastColumnRenderableSeries extends XyRenderableSeriesBase {
    public FastColumnRenderableSeries() {
        super(new XyRenderPassData(), new LineHitProvider(), new NearestXyPointProvider());
    }

    private int fillColor;

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /** Draws a column from the bottom edge up to each point, in the fill color. */
    @Override
    public void drawOn(Canvas canvas) {
        updateRenderPassData();
        XyRenderPassData data = (XyRenderPassData) getCurrentRenderPassData();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        float halfWidth = Math.max(2f, canvas.getWidth() / (3f * Math.max(1, data.pointsCount())));
        for (int i = 0; i < data.pointsCount(); i++) {
            canvas.drawRect(data.xCoords.get(i) - halfWidth, data.yCoords.get(i), data.xCoords.get(i) + halfWidth, canvas.getHeight(), paint);
        }
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
    }
}
