// Stand-in for com.ixvevio.drawing.common.LinearGradientBrushStyle of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.common;

/** A vertical gradient from startColor at the top to endColor at the bottom. */
public class LinearGradientBrushStyle extends BrushStyle {
    public final int startColor;
    public final int endColor;

    public LinearGradientBrushStyle(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
