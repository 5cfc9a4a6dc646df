// Stand-in for com.ixvevio.charting.visuals.IIxveVioSurface of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals;

import android.content.Context;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.drawing.canvas.IRenderSurface;

public interface IIxveVioSurface {
    RenderableSeriesCollection getRenderableSeries();

    IRenderSurface getRenderSurface();

    IViewContainer getRenderableSeriesArea();

    AnnotationCollection getAnnotations();

    AxisCollection getXAxes();

    AxisCollection getYAxes();

    Context getContext();

    int getWidth();

    int getHeight();

    void invalidateElement();
}
