// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.FloatValues;

/** The pixel coordinates of a series' points for one drawing pass. */
public class XyRenderPassData implements ISeriesRenderPassData {
    public final FloatValues xCoords = new FloatValues();
    public final FloatValues yCoords = new FloatValues();

    @Override
    public int pointsCount() {
        return xCoords.size();
    }
}
