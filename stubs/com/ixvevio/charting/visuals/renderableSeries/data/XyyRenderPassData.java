// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.FloatValues;

public class XyyRenderPassData extends XyRenderPassData {
    public final FloatValues y1Coords = new FloatValues();
}
