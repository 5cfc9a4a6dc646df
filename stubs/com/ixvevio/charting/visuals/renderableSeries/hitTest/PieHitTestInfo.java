// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

public class PieHitTestInfo {
    public final PointF hitTestPoint = new PointF();
    public int pointSeriesIndex = -1;
    public boolean isHit;

    public void set(float x, float y, int pointSeriesIndex) {
        hitTestPoint.set(x, y);
        this.pointSeriesIndex = pointSeriesIndex;
    }
}
