// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.SplineBandRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.FloatValues;

/** Two spline lines (y and y1) with the bezier control points of both. */
public class SplineBandRenderPassData extends XyyRenderPassData {
    public final FloatValues xaCoords = new FloatValues();
    public final FloatValues yaCoords = new FloatValues();
    public final FloatValues xbCoords = new FloatValues();
    public final FloatValues ybCoords = new FloatValues();
    public final FloatValues xa1Coords = new FloatValues();
    public final FloatValues ya1Coords = new FloatValues();
    public final FloatValues xb1Coords = new FloatValues();
    public final FloatValues yb1Coords = new FloatValues();
}
