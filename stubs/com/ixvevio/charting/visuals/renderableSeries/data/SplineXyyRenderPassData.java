// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.FloatValues;

/** An xyy pass with the spline coordinates of both lines. */
public class SplineXyyRenderPassData extends XyyRenderPassData {
    public final FloatValues yaCoords = new FloatValues();
    public final FloatValues ybCoords = new FloatValues();
    public final FloatValues ya1Coords = new FloatValues();
    public final FloatValues yb1Coords = new FloatValues();
}
