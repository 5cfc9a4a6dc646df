// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestXyPointProvider implements INearestPointProvider {
    @Override
    public int findNearestPoint(XyRenderPassData data, float x) {
        int nearest = -1;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.pointsCount(); i++) {
            float distance = Math.abs(data.xCoords.get(i) - x);
            if (distance < best) {
                best = distance;
                nearest = i;
            }
        }
        return nearest;
    }
}
