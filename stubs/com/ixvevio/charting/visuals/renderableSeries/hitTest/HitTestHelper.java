// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestHelper of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public final class HitTestHelper {
    private HitTestHelper() {
    }

    /** True when the point lies between the first and last x coordinate of the pass. */
    public static boolean isWithinDataBounds(PointF point, IRenderableSeries series, XyRenderPassData data) {
        int count = data.pointsCount();
        if (count == 0) return false;
        return point.x >= data.xCoords.get(0) && point.x <= data.xCoords.get(count - 1);
    }
}
