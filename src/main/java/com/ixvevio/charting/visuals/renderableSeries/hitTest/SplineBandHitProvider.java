/*
 * Hit-tests a spline band. It finds the segment holding the hit x on both the upper line (yCoords)
 * and the lower line (y1Coords), evaluates each segment's Bezier curve at that x, and counts a hit
 * when y lies between the two curve values. The control points for each segment come from
 * xa/ya/xb/yb for the upper line and from xa1/ya1/xb1/yb1 for the lower one. The interpolator and
 * search results are fields reused on every call.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineBandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineBandHitProvider extends HitProviderBase<SplineBandRenderPassData> {

    /**
     * A single interpolator serves both curves, so start, end, a and b are fully overwritten and
     * the upper curve is evaluated before the lower one is loaded.
     */
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();
    private final HitTestHelper.SegmentSearchResult upperSearch = new HitTestHelper.SegmentSearchResult();
    private final HitTestHelper.SegmentSearchResult lowerSearch = new HitTestHelper.SegmentSearchResult();

    public SplineBandHitProvider() {
        super(SplineBandRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        float x = info.hitTestPoint.x;
        float y = info.hitTestPoint.y;

        FloatValues xCoords = currentRenderPassData.xCoords;
        FloatValues yCoords =  currentRenderPassData.yCoords;
        FloatValues y1Coords =  currentRenderPassData.y1Coords;

        final int pointSeriesIndex = info.pointSeriesIndex;

        // Both searches start from the same pointSeriesIndex and share the x coordinates,
        // differing only in which y array they scan.
        boolean hitUpper = upperSearch.search(xCoords, yCoords, pointSeriesIndex, x, y, false);
        boolean hitLower = lowerSearch.search(xCoords, y1Coords, pointSeriesIndex, x, y, false);

        // If either search fails, the info is left untouched, including isWithinDataBounds.
        if (hitUpper && hitLower){
            interpolator.start.set(upperSearch.startPoint);
            interpolator.end.set(upperSearch.endPoint);
            int upperIndex = upperSearch.index;
            interpolator.a.set(currentRenderPassData.xaCoords.get(upperIndex), currentRenderPassData.yaCoords.get(upperIndex));
            interpolator.b.set(currentRenderPassData.xbCoords.get(upperIndex), currentRenderPassData.ybCoords.get(upperIndex));
            final float upperCurvePointY = interpolator.getY(x);

            interpolator.start.set(lowerSearch.startPoint);
            interpolator.end.set(lowerSearch.endPoint);
            int lowerIndex = lowerSearch.index;
            interpolator.a.set(currentRenderPassData.xa1Coords.get(lowerIndex), currentRenderPassData.ya1Coords.get(lowerIndex));
            interpolator.b.set(currentRenderPassData.xb1Coords.get(lowerIndex), currentRenderPassData.yb1Coords.get(lowerIndex));
            final float lowerCurvePointY = interpolator.getY(x);

            // This works whichever curve is on top. For example, with an upper value of 30 and a
            // lower value of 80, a y of 50 hits. Where the curves cross, so the upper value is 90
            // and the lower 40, the second branch checks from 40 to 90.
            if (upperCurvePointY < lowerCurvePointY) {
                info.isHit = y >= upperCurvePointY && y <= lowerCurvePointY;
            } else {
                info.isHit = y >= lowerCurvePointY && y <= upperCurvePointY;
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
