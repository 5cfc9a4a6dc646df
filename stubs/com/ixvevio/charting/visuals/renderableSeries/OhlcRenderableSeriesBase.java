// Stand-in for com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.PenStyle;

/** A series of open, high, low and close values, stroked in one colour when up, another when down. */
public abstract class OhlcRenderableSeriesBase implements IRenderableSeries {
    private PenStyle strokeUpStyle;
    private PenStyle strokeDownStyle;

    public final PenStyle getStrokeUpStyle() {
        return strokeUpStyle;
    }

    public final PenStyle getStrokeDownStyle() {
        return strokeDownStyle;
    }
}
