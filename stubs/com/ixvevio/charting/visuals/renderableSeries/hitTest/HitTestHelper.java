// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestHelper of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public final class HitTestHelper {
    private HitTestHelper() {
    }

    /** True when the point lies between the first and last x coordinate of the pass. */
    public static boolean isWithinDataBounds(PointF point, IRenderableSeries series, XyRenderPassData data) {
        int count = data.pointsCount();
        if (count == 0) return false;
        return point.x >= data.xCoords.get(0) && point.x <= data.xCoords.get(count - 1);
    }

    /** The line segment of a polyline that lies under an x position. */
    public static class SegmentSearchResult {
        public final PointF startPoint = new PointF();
        public final PointF endPoint = new PointF();
        public int index = -1;

        /**
         * Finds the segment next to the point at pointIndex that spans x (y when isVertical);
         * false when there is none.
         */
        public boolean search(FloatValues xCoords, FloatValues yCoords, int pointIndex, float x, float y, boolean isVertical) {
            int count = Math.min(xCoords.size(), yCoords.size());
            if (pointIndex < 0 || pointIndex >= count || count < 2) return false;
            float position = isVertical ? y : x;
            int start = position >= xCoords.get(pointIndex) ? pointIndex : pointIndex - 1;
            if (start < 0) start = 0;
            if (start > count - 2) start = count - 2;
            index = start;
            startPoint.set(xCoords.get(start), yCoords.get(start));
            endPoint.set(xCoords.get(start + 1), yCoords.get(start + 1));
            return true;
        }
    }
}
