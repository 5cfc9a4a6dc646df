// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.SplineMountainRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

/** A spline line pass whose area is filled down to the zero line. */
public class SplineMountainRenderPassData extends SplineLineRenderPassData {
    public float zeroLineCoord;
}
