/*
 * Hit-tests a spline mountain, the filled area between a Bezier curve and the zero line. It finds
 * the segment holding the hit x, evaluates that segment's curve at x, and counts a hit when y lies
 * between the curve value and zeroLineCoord, whichever is larger. When no segment is found, the
 * info is left unchanged.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineMountainRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineMountainHitProvider extends HitProviderBase<SplineMountainRenderPassData> {

    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();
    private final HitTestHelper.SegmentSearchResult segmentSearch = new HitTestHelper.SegmentSearchResult();

    public SplineMountainHitProvider() {
        super(SplineMountainRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        // The zero line is the fill's other edge and is read from the current render pass.
        float zeroLineCoord = currentRenderPassData.zeroLineCoord;
        float x = info.hitTestPoint.x;
        float y = info.hitTestPoint.y;

        SplineMountainRenderPassData renderPassData = currentRenderPassData;
        FloatValues xCoords = renderPassData.xCoords;
        FloatValues yCoords = renderPassData.yCoords;

        final int pointSeriesIndex = info.pointSeriesIndex;

        if (segmentSearch.search(xCoords, yCoords, pointSeriesIndex, x, y, false)) {

            interpolator.start.set(segmentSearch.startPoint);
            interpolator.end.set(segmentSearch.endPoint);
            int index = segmentSearch.index;
            interpolator.a.set(currentRenderPassData.xaCoords.get(index), currentRenderPassData.yaCoords.get(index));
            interpolator.b.set(currentRenderPassData.xbCoords.get(index), currentRenderPassData.ybCoords.get(index));
            float curvePointY = interpolator.getY(x);

            // This covers fills on either side of the zero line. For example, a curve at 40 and a
            // zero line at 200 hit for y from 40 to 200, and a curve at 260 hits for y from 200 to
            // 260.
            if (curvePointY < zeroLineCoord) {
                info.isHit = y >= curvePointY && y <= zeroLineCoord;
            } else {
                info.isHit = y >= zeroLineCoord && y <= curvePointY;
            }

            info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        }
    }

    /**
     * Vertical mode does no curve math: a hit just means the point is within the data bounds.
     */
    @Override
    public void updateVertical(HitTestInfo info) {
        info.isWithinDataBounds = HitTestHelper.isWithinDataBounds(info.hitTestPoint, renderableSeries, currentRenderPassData);
        info.isHit = info.isWithinDataBounds;
    }
}
