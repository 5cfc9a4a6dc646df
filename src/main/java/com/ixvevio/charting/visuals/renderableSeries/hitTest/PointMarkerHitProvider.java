/*
 * Treats a point as hit when the hit-test point falls inside the rectangle of the series' point
 * marker, centered on the point's pixel coordinates at pointSeriesIndex. Without a point marker,
 * both methods return without touching the info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class PointMarkerHitProvider extends HitProviderBase<XyRenderPassData> {
    public PointMarkerHitProvider(){
        super(XyRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        IPointMarker pointMarker = renderableSeries.getPointMarker();

        if (pointMarker == null){
            return;
        }

        final int pointSeriesIndex = info.pointSeriesIndex;

        float x = currentRenderPassData.xCoords.get(pointSeriesIndex);
        float y = currentRenderPassData.yCoords.get(pointSeriesIndex);

        // These are half sizes. For example, a 10 by 6 marker at (50, 40) gives bounds from 45 to
        // 55 in x and from 37 to 43 in y.
        float hw = pointMarker.getWidth() / 2;
        float hh = pointMarker.getHeight() / 2;

        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        info.isHit = PointUtil.isInBounds(info.hitTestPoint.x, info.hitTestPoint.y, x - hw, y - hh, x + hw, y + hh);
    }

    @Override
    public void updateVertical(HitTestInfo info) {
        IPointMarker pointMarker = renderableSeries.getPointMarker();

        if (pointMarker == null){
            return;
        }

        // Vertical mode ignores the marker's size: a hit here just means the point is within the
        // data bounds.
        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        info.isHit = info.isWithinDataBounds;
    }
}
