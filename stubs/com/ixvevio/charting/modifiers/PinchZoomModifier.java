// Stand-in for com.ixvevio.charting.modifiers.PinchZoomModifier of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

/** Zooms the chart with a pinch; the stand-in does not move the axes. */
public class PinchZoomModifier extends ChartModifierBase {
}
