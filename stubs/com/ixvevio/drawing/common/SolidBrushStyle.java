// Stand-in for com.ixvevio.drawing.common.SolidBrushStyle of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.common;

public class SolidBrushStyle extends BrushStyle {
    public final int color;

    public SolidBrushStyle(int color) {
        this.color = color;
    }
}
