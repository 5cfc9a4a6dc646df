// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

/** One slice: where it starts and how wide it is, in degrees. */
public class PieSegmentRenderPassData {
    public float startAngle;
    public float segmentAngle;
}
