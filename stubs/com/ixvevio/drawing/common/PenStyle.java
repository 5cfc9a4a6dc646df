// Stand-in for com.ixvevio.drawing.common.PenStyle of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.common;

import android.graphics.Paint;

public abstract class PenStyle {
    public final int color;
    public final float thickness;
    public final boolean antiAliasing;

    protected PenStyle(int color, float thickness, boolean antiAliasing) {
        this.color = color;
        this.thickness = thickness;
        this.antiAliasing = antiAliasing;
    }

    public final int getColor() {
        return color;
    }

    /** Makes paint stroke lines in this pen's colour and thickness. */
    public void initPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(thickness);
        paint.setAntiAlias(antiAliasing);
    }

    public boolean isVisible() {
        return thickness > 0 && (color >>> 24) != 0;
    }
}
