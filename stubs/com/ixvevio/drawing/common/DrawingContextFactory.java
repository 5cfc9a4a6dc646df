// Stand-in for com.ixvevio.drawing.common.DrawingContextFactory of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.common;

public final class DrawingContextFactory {
    public static final IDrawingContext LINES_STRIP_DRAWING_CONTEXT = new IDrawingContext() {
    };

    private DrawingContextFactory() {
    }
}
