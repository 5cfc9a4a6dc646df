/*
 * Hit-tests a spline line. It finds the segment holding the hit x, evaluates its Bezier curve at
 * that x, and measures the distance from the hit point to two straight pieces that run through the
 * point on the curve. A distance below hitTestRadius on either piece counts as a hit. Vertical
 * mode skips this and uses only the data bounds.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineLineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class SplineLineHitProvider extends HitProviderBase<SplineLineRenderPassData> {

    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();
    private final HitTestHelper.SegmentSearchResult segmentSearch = new HitTestHelper.SegmentSearchResult();

    public SplineLineHitProvider() {
        super(SplineLineRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        float x = info.hitTestPoint.x;
        float y = info.hitTestPoint.y;

        SplineLineRenderPassData renderPassData = currentRenderPassData;
        FloatValues xCoords = renderPassData.xCoords;
        FloatValues yCoords = renderPassData.yCoords;

        final int pointSeriesIndex = info.pointSeriesIndex;

        // When no segment is found, the info is left unchanged.
        if (segmentSearch.search(xCoords, yCoords, pointSeriesIndex, x, y, false)) {

            interpolator.start.set(segmentSearch.startPoint);
            interpolator.end.set(segmentSearch.endPoint);
            int index = segmentSearch.index;
            interpolator.a.set(currentRenderPassData.xaCoords.get(index), currentRenderPassData.yaCoords.get(index));
            interpolator.b.set(currentRenderPassData.xbCoords.get(index), currentRenderPassData.ybCoords.get(index));
            float curvePointY = interpolator.getY(x);

            // The curve is approximated by two pieces: from the segment start to (x, curvePointY),
            // and from there to the segment end. For example, with a start of (0, 10), an end of
            // (20, 30) and a curve value of 18 at x = 10, the pieces are (0,10)-(10,18) and
            // (10,18)-(20,30). The comparison is strict, so a distance equal to the radius misses.
            boolean isHit = (PointUtil.distanceFromLineSegment(x, y, segmentSearch.startPoint.x, segmentSearch.startPoint.y, x, curvePointY) < info.hitTestRadius)
                    || (PointUtil.distanceFromLineSegment(x, y, x, curvePointY, segmentSearch.endPoint.x, segmentSearch.endPoint.y) < info.hitTestRadius);

            info.isHit = isHit;
            info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        }
    }

    /**
     * In vertical mode the hit is the same as being within the data bounds.
     */
    @Override
    public void updateVertical(HitTestInfo info) {
        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        info.isHit = info.isWithinDataBounds;
    }
}
