// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

public class HitTestInfo {
    public final PointF hitTestPoint = new PointF();
    public float hitTestRadius;
    public boolean isHit;
    public boolean isWithinDataBounds;
    public int pointSeriesIndex = -1;
    public int dataSeriesIndex = -1;

    public void reset() {
        isHit = false;
        isWithinDataBounds = false;
        pointSeriesIndex = -1;
        dataSeriesIndex = -1;
    }

    public boolean isEmpty() {
        return pointSeriesIndex < 0;
    }
}
