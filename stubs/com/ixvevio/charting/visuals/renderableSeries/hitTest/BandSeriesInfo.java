// Stand-in for com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;

/** Series info of a band: the point on each of its two lines. */
public class BandSeriesInfo extends SeriesInfo<BaseBandRenderableSeries> {
    public final PointF xy1Coordinate = new PointF();
    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> y1Value;

    public BandSeriesInfo(BaseBandRenderableSeries renderableSeries) {
        super(renderableSeries);
    }
}
