// Stand-in for com.ixvevio.charting.visuals.pointmarkers.EllipsePointMarker of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

public class EllipsePointMarker implements IPointMarker {
    private int width;
    private int height;
    private PenStyle strokeStyle;
    private BrushStyle fillStyle;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public PenStyle getStrokeStyle() {
        return strokeStyle;
    }

    public void setStrokeStyle(PenStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    public BrushStyle getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(BrushStyle fillStyle) {
        this.fillStyle = fillStyle;
    }
}
