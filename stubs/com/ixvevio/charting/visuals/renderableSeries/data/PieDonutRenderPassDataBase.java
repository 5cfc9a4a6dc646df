// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import android.graphics.PointF;
import java.util.ArrayList;

public abstract class PieDonutRenderPassDataBase implements ISeriesRenderPassData {
    public final PointF center = new PointF();
    public float outerRadius;
    public final ArrayList<PieSegmentRenderPassData> segments = new ArrayList<>();

    public int segmentsCount() {
        return segments.size();
    }

    @Override
    public int pointsCount() {
        return segmentsCount();
    }
}
