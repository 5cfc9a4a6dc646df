// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public interface INearestPointProvider {
    /** The index of the point whose x coordinate is nearest to x, or -1 when there are none. */
    int findNearestPoint(XyRenderPassData data, float x);
}
