// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.SplineLineRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.FloatValues;

/** A line pass with the two bezier control points (a, b) of the curve after each point. */
public class SplineLineRenderPassData extends XyRenderPassData {
    public final FloatValues xaCoords = new FloatValues();
    public final FloatValues yaCoords = new FloatValues();
    public final FloatValues xbCoords = new FloatValues();
    public final FloatValues ybCoords = new FloatValues();
}
