package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.DataSeriesType;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

/**
 * Describes a renderable series including its closest point from last hit test
 */
public class SeriesInfo<T extends IRenderableSeries>
        extends SeriesInfoCore<T>
        implements IHitTestInfoUpdatable {

    /**
     * Gets the x/y pixel coordinate of the nearest data point
     */
    public final PointF xyCoordinate = new PointF();

    /**
     * Gets the DataSeriesType of the underlying data series from last hit test
     */
    public DataSeriesType dataSeriesType;

    /**
     * Gets the index of closest point relative to the underlying data series count
     */
    public int dataSeriesIndex = -1;

    /**
     * Gets a value indicating whether the hit test point was within the data bounds
     */
    public boolean isWithinDataBounds;

    /**
     * This uses the series' axes, so they must be set before formatting.
     */
    protected final CharSequence formatXCursorValue(Comparable<?> xValue) {
        return renderableSeries.getXAxis().formatCursorText(xValue);
    }

    protected final CharSequence formatYCursorValue(Comparable<?> yValue) {
        return renderableSeries.getYAxis().formatCursorText(yValue);
    }

    public SeriesInfo(T renderableSeries) {
        super(renderableSeries);
    }

    /**
     * Refreshes color, name and type from the series. Without a data series, name and type are
     * cleared so earlier values don't linger.
     */
    public void update(){
        seriesColor = renderableSeries.getSeriesColor();

        IDataSeries dataSeries = renderableSeries.getDataSeries();
        if (dataSeries != null){
            seriesName = dataSeries.getSeriesName();
            dataSeriesType = dataSeries.getDataSeriesType();
        }  else {
            seriesName = null;
            dataSeriesType = null;
        }

    }


    /**
     * updateDataPoints is not used here. Only the index and the hit flags are copied from the hit
     * test.
     */
    @Override
    public void update(HitTestInfo hitTestInfo, boolean updateDataPoints) {
        update();

        dataSeriesIndex = hitTestInfo.dataSeriesIndex;
        isHit = hitTestInfo.isHit;
        isWithinDataBounds = hitTestInfo.isWithinDataBounds;
    }

    @Override
    public void clear() {
        super.clear();

        // NaN marks that no pixel coordinate is known.
        xyCoordinate.set(Float.NaN, Float.NaN);

        dataSeriesType = null;
        // A value of -1 means no data point is selected.
        dataSeriesIndex = -1;
        isWithinDataBounds = false;
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return renderableSeries;
    }
}
