// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.FloatValues;

public class XyzRenderPassData extends XyRenderPassData {
    public final FloatValues zCoords = new FloatValues();
}
