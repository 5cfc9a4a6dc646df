// Stand-in for com.ixvevio.charting.visuals.renderableSeries.ISeriesDrawingManager of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;

public interface ISeriesDrawingManager {
    void beginDraw(IRenderContext2D renderContext, ISeriesRenderPassData renderPassData);

    void iterateLines(IDrawingContext drawingContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords, boolean isDigitalLine, boolean closeGaps);

    void endDraw();
}
