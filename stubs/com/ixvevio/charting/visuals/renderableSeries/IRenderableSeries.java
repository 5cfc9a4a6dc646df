// Stand-in for com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.PenStyle;

public interface IRenderableSeries extends IRenderableSeriesCore {
    void attachTo(IServiceContainer services);

    void detach();

    Context getContext();

    ISeriesInfoProvider getSeriesInfoProvider();

    boolean getIsVisible();

    boolean getIsSelected();

    boolean hasDataSeries();

    String getXAxisId();

    String getYAxisId();

    IDataSeries getDataSeries();

    void setDataSeries(IDataSeries dataSeries);

    IAxis getXAxis();

    IAxis getYAxis();

    IPointMarker getPointMarker();

    void setPointMarker(IPointMarker pointMarker);

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    int getSeriesColor();

    float getOpacity();

    void setOpacity(float opacity);

    void setRenderPassDataTransformation(IRenderPassDataTransformation transformation);

    /** Finds the point nearest to x and tells in info whether the vertical line at x hits the series. */
    void verticalSliceHitTest(HitTestInfo info, float x, float y);
}
