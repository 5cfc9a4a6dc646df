// Stand-in for com.ixvevio.drawing.canvas.RenderSurface of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.canvas;

import android.content.Context;

public class RenderSurface implements IRenderSurface {
    public RenderSurface(Context context) {
    }
}
