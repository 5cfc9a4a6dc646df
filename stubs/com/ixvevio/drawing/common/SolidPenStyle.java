// Stand-in for com.ixvevio.drawing.common.SolidPenStyle of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.common;

public class SolidPenStyle extends PenStyle {
    public SolidPenStyle(int color, boolean antiAliasing, float thickness) {
        super(color, thickness, antiAliasing);
    }
}
