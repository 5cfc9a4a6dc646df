// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.FloatValues;

/** An xy pass with the upper and lower spline coordinates of each point. */
public class SplineXyRenderPassData extends XyRenderPassData {
    public final FloatValues yaCoords = new FloatValues();
    public final FloatValues ybCoords = new FloatValues();
}
