// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.FloatValues;

/** The pixel coordinates of a series' points for one drawing pass, and the y axis they are on. */
public class XSeriesRenderPassData implements ISeriesRenderPassData {
    public final FloatValues xCoords = new FloatValues();
    private ICoordinateCalculator xCoordinateCalculator;
    private ICoordinateCalculator yCoordinateCalculator;

    @Override
    public int pointsCount() {
        return xCoords.size();
    }

    /** True once the pass has a y axis to place values on. */
    public boolean isValid() {
        return yCoordinateCalculator != null;
    }

    /** False: x runs along the horizontal axis. */
    public boolean isVerticalChart() {
        return false;
    }

    public ICoordinateCalculator getXCoordinateCalculator() {
        return xCoordinateCalculator;
    }

    public void setXCoordinateCalculator(ICoordinateCalculator xCoordinateCalculator) {
        this.xCoordinateCalculator = xCoordinateCalculator;
    }

    public ICoordinateCalculator getYCoordinateCalculator() {
        return yCoordinateCalculator;
    }

    public void setYCoordinateCalculator(ICoordinateCalculator yCoordinateCalculator) {
        this.yCoordinateCalculator = yCoordinateCalculator;
    }
}
