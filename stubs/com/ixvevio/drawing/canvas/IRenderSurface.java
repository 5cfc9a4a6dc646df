// Stand-in for com.ixvevio.drawing.canvas.IRenderSurface of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.canvas;

public interface IRenderSurface {
}
