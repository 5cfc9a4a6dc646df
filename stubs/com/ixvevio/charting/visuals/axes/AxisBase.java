// Stand-in for com.ixvevio.charting.visuals.axes.AxisBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;
import java.util.Date;

/**
 * An axis of a surface. The data range spans the values of the series on the surface; the visible
 * range is what zoom, zoomExtents and the first data set the axis to, widened by growBy.
 */
public abstract class AxisBase implements IAxis, ICoordinateCalculator {
    private IServiceContainer services;
    private boolean isXAxis;
    private IRange visibleRange;
    private ITickProvider tickProvider;
    private ILabelProvider labelProvider;
    private VisibleRangeChangeListener visibleRangeChangeListener;
    private AutoRange autoRange = AutoRange.Once;
    private double growMin;
    private double growMax;
    private boolean drawMajorBands = true;

    protected abstract IRange newRange(double min, double max);

    @Override
    public void attachTo(IServiceContainer services, boolean isXAxis) {
        this.services = services;
        this.isXAxis = isXAxis;
        if (tickProvider instanceof AxisProviderBase) ((AxisProviderBase) tickProvider).attachTo(this);
    }

    private IIxveVioSurface surface() {
        return services != null ? services.getService(IIxveVioSurface.class) : null;
    }

    @Override
    public IRange getDataRange() {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        IIxveVioSurface surface = surface();
        if (surface != null) {
            for (IRenderableSeries series : surface.getRenderableSeries()) {
                IDataSeries data = series.getDataSeries();
                if (data == null) continue;
                for (int i = 0; i < data.getCount(); i++) {
                    double value = isXAxis ? data.getXAsDouble(i) : data.getYAsDouble(i);
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        if (min > max) {
            min = 0;
            max = 0;
        }
        return newRange(min, max);
    }

    @Override
    public void zoomExtents() {
        IRange data = getDataRange();
        double diff = data.getMaxAsDouble() - data.getMinAsDouble();
        setVisibleRange(newRange(data.getMinAsDouble() - diff * growMin, data.getMaxAsDouble() + diff * growMax));
    }

    @Override
    public IRange getVisibleRange() {
        if (visibleRange == null || autoRange == AutoRange.Always) zoomExtents();
        return visibleRange;
    }

    protected void setVisibleRange(IRange range) {
        IRange old = visibleRange;
        visibleRange = range;
        if (visibleRangeChangeListener != null && old != null) {
            visibleRangeChangeListener.onVisibleRangeChanged(this, old, range, false);
        }
    }

    @Override
    public int getAxisViewportDimension() {
        IIxveVioSurface surface = surface();
        if (surface == null) return 0;
        return isXAxis ? surface.getWidth() : surface.getHeight();
    }

    private static double toDouble(Comparable value) {
        if (value instanceof Date) return ((Date) value).getTime();
        return ((Number) value).doubleValue();
    }

    /** The pixel position of value along the axis; y grows downwards. */
    @Override
    public float getCoordinate(Comparable value) {
        IRange range = getVisibleRange();
        double span = range.getMaxAsDouble() - range.getMinAsDouble();
        double fraction = span == 0 ? 0.5 : (toDouble(value) - range.getMinAsDouble()) / span;
        if (!isXAxis) fraction = 1 - fraction;
        return (float) (fraction * getAxisViewportDimension());
    }

    private double getValue(float coordinate) {
        IRange range = getVisibleRange();
        int dimension = getAxisViewportDimension();
        double fraction = dimension == 0 ? 0 : coordinate / dimension;
        if (!isXAxis) fraction = 1 - fraction;
        return range.getMinAsDouble() + fraction * (range.getMaxAsDouble() - range.getMinAsDouble());
    }

    @Override
    public float getCoordinate(double dataValue) {
        return getCoordinate((Comparable) dataValue);
    }

    @Override
    public double getDataValue(float pixelCoordinate) {
        return getValue(pixelCoordinate);
    }

    /** Shows the values between two pixel positions. */
    public void zoom(float fromCoord, float toCoord) {
        setVisibleRange(newRange(getValue(fromCoord), getValue(toCoord)));
    }

    /** The value as the cursor label shows it: through the date label formatter when there is one. */
    @Override
    public CharSequence formatCursorText(Comparable value) {
        if (labelProvider instanceof DateLabelProvider) {
            return ((DateLabelProvider) labelProvider).getFormatter().formatCursorLabel(toDouble(value));
        }
        return String.valueOf(value);
    }

    @Override
    public ITickProvider getTickProvider() {
        return tickProvider;
    }

    @Override
    public void setTickProvider(ITickProvider tickProvider) {
        this.tickProvider = tickProvider;
        if (tickProvider instanceof AxisProviderBase) ((AxisProviderBase) tickProvider).attachTo(this);
    }

    public ILabelProvider getLabelProvider() {
        return labelProvider;
    }

    @Override
    public void setLabelProvider(ILabelProvider labelProvider) {
        this.labelProvider = labelProvider;
    }

    @Override
    public void setVisibleRangeChangeListener(VisibleRangeChangeListener listener) {
        visibleRangeChangeListener = listener;
    }

    public void setAutoRange(AutoRange autoRange) {
        this.autoRange = autoRange;
    }

    public void setGrowBy(double min, double max) {
        growMin = min;
        growMax = max;
    }

    public boolean getDrawMajorBands() {
        return drawMajorBands;
    }

    @Override
    public void setDrawMajorBands(boolean drawMajorBands) {
        this.drawMajorBands = drawMajorBands;
    }
}
