/*
 * Extends band series info so that the reported upper and lower values lie on the spline curves at
 * the hit x, not on raw data points. After the base update, and only when data points are
 * requested, it finds the segment on each line, evaluates both Bezier curves at x, and stores
 * their pixel positions. It then turns those positions back into data values using the render
 * pass's coordinate calculators and the series' x and y math.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineBandRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class SplineBandSeriesInfo extends BandSeriesInfo {
    /**
     * These are reused on every update, and each evaluation overwrites the interpolator's start,
     * end, a and b.
     */
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();
    private final HitTestHelper.SegmentSearchResult upperSearch = new HitTestHelper.SegmentSearchResult();
    private final HitTestHelper.SegmentSearchResult lowerSearch = new HitTestHelper.SegmentSearchResult();

    public SplineBandSeriesInfo(BaseBandRenderableSeries baseBandRenderableSeries) {
        super(baseBandRenderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean updateDataPoints) {
        // The base update runs first, so any early return below keeps the values it set.
        super.update(hitTestInfo, updateDataPoints);

        // When data points are not requested, only the base fields change.
        if (!updateDataPoints)
        {
            return;
        }

        // The cast requires an xyy data series value type. A null series passes through and is
        // handled by the check below.
        IDataSeries dataSeries = (IXyyDataSeriesValues) renderableSeries.getDataSeries();
        SplineBandRenderPassData renderPassData = Guard.as(renderableSeries.getCurrentRenderPassData(), SplineBandRenderPassData.class);

        // An empty hit, missing render pass data or a missing data series ends the update with the
        // base values in place.
        if (hitTestInfo.isEmpty() || renderPassData == null || dataSeries == null) {

            return;
        }

        float x = hitTestInfo.hitTestPoint.x;
        float y = hitTestInfo.hitTestPoint.y;

        FloatValues xCoords = renderPassData.xCoords;
        FloatValues yCoords =  renderPassData.yCoords;
        FloatValues y1Coords =  renderPassData.y1Coords;

        final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

        // Both searches start at the same index and differ only in which y array they scan.
        boolean hitUpper = upperSearch.search(xCoords, yCoords, pointSeriesIndex, x, y, false);
        boolean hitLower = lowerSearch.search(xCoords, y1Coords, pointSeriesIndex, x, y, false);


        if (hitUpper && hitLower) {

            interpolator.start.set(upperSearch.startPoint);
            interpolator.end.set(upperSearch.endPoint);
            int upperIndex = upperSearch.index;
            interpolator.a.set(renderPassData.xaCoords.get(upperIndex), renderPassData.yaCoords.get(upperIndex));
            interpolator.b.set(renderPassData.xbCoords.get(upperIndex), renderPassData.ybCoords.get(upperIndex));
            final float upperCurvePointY = interpolator.getY(x);

            // The method returns before writing anything, so a NaN on either curve never leaves
            // the coordinates or values half updated.
            if (Float.isNaN(upperCurvePointY)) {
                return;
            }

            interpolator.start.set(lowerSearch.startPoint);
            interpolator.end.set(lowerSearch.endPoint);
            int lowerIndex = lowerSearch.index;
            interpolator.a.set(renderPassData.xa1Coords.get(lowerIndex), renderPassData.ya1Coords.get(lowerIndex));
            interpolator.b.set(renderPassData.xb1Coords.get(lowerIndex), renderPassData.yb1Coords.get(lowerIndex));
            final float lowerCurvePointY = interpolator.getY(x);

            if (Float.isNaN(lowerCurvePointY)) {
                return;
            }

            // For a vertical chart the curve values go into the first slot. For example, a hit x
            // of 120 with an upper curve value of 45 stores (45, 120).
            if (renderPassData.isVerticalChart()) {
                xyCoordinate.set(upperCurvePointY, x);
                xy1Coordinate.set(lowerCurvePointY, x);
            } else {
                xyCoordinate.set(x, upperCurvePointY);
                xy1Coordinate.set(x, lowerCurvePointY);
            }

            ICoordinateCalculator xCalc = renderPassData.getXCoordinateCalculator();
            ICoordinateCalculator yCalc = renderPassData.getYCoordinateCalculator();

            // x always goes through the x calculator and the curve values through the y
            // calculator, whatever the orientation.
            double dataValueX = xCalc.getDataValue(x);
            double dataValueY = yCalc.getDataValue(upperCurvePointY);
            double dataValueY1 = yCalc.getDataValue(lowerCurvePointY);

            // fromDouble turns each double back into the series' own x or y type.
            xValue = (Comparable<?>) dataSeries.getXMath().fromDouble(dataValueX);
            yValue = (Comparable<?>) dataSeries.getYMath().fromDouble(dataValueY);
            y1Value = (Comparable<?>) dataSeries.getYMath().fromDouble(dataValueY1);
        }
    }
}
