// Stand-in for com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.NumericRange;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/**
 * A series of x, y points on the surface it is attached to. Nothing is drawn: the render pass only
 * holds the pixel coordinates of the points, which hit tests use.
 */
public abstract class XyRenderableSeriesBase implements IRenderableSeries {
    /** The one x and one y axis of the stand-in surface. */
    private static final String DEFAULT_AXIS_ID = "DefaultAxisId";
    private final XyRenderPassData renderPassData;
    private final IHitProvider hitProvider;
    private final INearestPointProvider nearestPointProvider;
    private final AttachableServiceContainer services = new AttachableServiceContainer();
    private ISeriesInfoProvider seriesInfoProvider;
    private IDataSeries dataSeries;
    private IPointMarker pointMarker;
    private PenStyle strokeStyle;
    private float opacity = 1f;
    private IRenderPassDataTransformation transformation;

    protected XyRenderableSeriesBase(XyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        this.renderPassData = renderPassData;
        this.hitProvider = hitProvider;
        this.nearestPointProvider = nearestPointProvider;
        hitProvider.attachTo(this);
        services.registerService(IRenderableSeries.class, this);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        this.services.attachTo(services);
    }

    @Override
    public void detach() {
        services.detach();
    }

    public IServiceContainer getServices() {
        return services;
    }

    public IIxveVioSurface getParentSurface() {
        return services.getService(IIxveVioSurface.class);
    }

    @Override
    public Context getContext() {
        IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getContext() : null;
    }

    public void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider) {
        if (this.seriesInfoProvider != null) this.seriesInfoProvider.detach();
        this.seriesInfoProvider = seriesInfoProvider;
        if (seriesInfoProvider != null) seriesInfoProvider.attachTo(services);
    }

    @Override
    public ISeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

    /** Every series is shown: the stand-in has no way to hide one. */
    @Override
    public boolean getIsVisible() {
        return true;
    }

    /** The stand-in has no series selection. */
    @Override
    public boolean getIsSelected() {
        return false;
    }

    @Override
    public boolean hasDataSeries() {
        return dataSeries != null;
    }

    @Override
    public String getXAxisId() {
        return DEFAULT_AXIS_ID;
    }

    @Override
    public String getYAxisId() {
        return DEFAULT_AXIS_ID;
    }

    @Override
    public IDataSeries getDataSeries() {
        return dataSeries;
    }

    @Override
    public void setDataSeries(IDataSeries dataSeries) {
        this.dataSeries = dataSeries;
    }

    @Override
    public IAxis getXAxis() {
        IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getXAxes().getDefault() : null;
    }

    @Override
    public IAxis getYAxis() {
        IIxveVioSurface surface = getParentSurface();
        return surface != null ? surface.getYAxes().getDefault() : null;
    }

    @Override
    public IPointMarker getPointMarker() {
        return pointMarker;
    }

    @Override
    public void setPointMarker(IPointMarker pointMarker) {
        this.pointMarker = pointMarker;
    }

    @Override
    public PenStyle getStrokeStyle() {
        return strokeStyle;
    }

    @Override
    public void setStrokeStyle(PenStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
    }

    /** The stroke color, or 0 without a stroke. */
    @Override
    public int getSeriesColor() {
        return strokeStyle != null ? strokeStyle.color : 0;
    }

    public ISeriesRenderPassData getCurrentRenderPassData() {
        return renderPassData;
    }

    @Override
    public float getOpacity() {
        return opacity;
    }

    @Override
    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    @Override
    public void setRenderPassDataTransformation(IRenderPassDataTransformation transformation) {
        this.transformation = transformation;
        if (transformation != null) transformation.onRenderPassDataChanged(renderPassData);
    }

    @Override
    public void invalidateElement() {
        IIxveVioSurface surface = getParentSurface();
        if (surface != null) surface.invalidateElement();
    }

    private static IRange rangeOf(IDataSeries data, boolean x) {
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int count = data != null ? data.getCount() : 0;
        for (int i = 0; i < count; i++) {
            double value = x ? data.getXAsDouble(i) : data.getYAsDouble(i);
            min = Math.min(min, value);
            max = Math.max(max, value);
        }
        if (min > max) {
            min = 0;
            max = 0;
        }
        return new NumericRange(min, max);
    }

    public IRange getXRange() {
        return rangeOf(dataSeries, true);
    }

    public IRange getYRange(ICoordinateCalculator xCoordinateCalculator, boolean isPercentage) {
        return rangeOf(dataSeries, false);
    }

    public void disposeCachedData() {
        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();
    }

    /** Fills the render pass with the pixel coordinates of the points on the current axes. */
    protected void updateRenderPassData() {
        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();
        IAxis xAxis = getXAxis();
        IAxis yAxis = getYAxis();
        renderPassData.setXCoordinateCalculator(xAxis instanceof ICoordinateCalculator ? (ICoordinateCalculator) xAxis : null);
        renderPassData.setYCoordinateCalculator(yAxis instanceof ICoordinateCalculator ? (ICoordinateCalculator) yAxis : null);
        if (dataSeries instanceof XyDataSeries && xAxis != null && yAxis != null) {
            XyDataSeries<?, ?> xy = (XyDataSeries<?, ?>) dataSeries;
            for (int i = 0; i < xy.getCount(); i++) {
                renderPassData.xCoords.add(xAxis.getCoordinate(xy.getXValues().get(i)));
                renderPassData.yCoords.add(yAxis.getCoordinate(xy.getYValues().get(i)));
            }
        }
        hitProvider.update(renderPassData);
        if (transformation != null) transformation.onRenderPassDataChanged(renderPassData);
    }

    @Override
    public void verticalSliceHitTest(HitTestInfo info, float x, float y) {
        info.reset();
        info.hitTestPoint.set(x, y);
        updateRenderPassData();
        int index = nearestPointProvider.findNearestPoint(renderPassData, x);
        if (index < 0) return;
        info.pointSeriesIndex = index;
        info.dataSeriesIndex = index;
        hitProvider.updateVertical(info);
    }

    /** Draws the points as a plain line in the stroke color; point markers as dots. */
    public void drawOn(Canvas canvas) {
        updateRenderPassData();
        FloatValues xs = renderPassData.xCoords;
        FloatValues ys = renderPassData.yCoords;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getSeriesColor());
        paint.setAlpha(Math.round(255 * opacity * (Color.alpha(getSeriesColor()) / 255f)));
        paint.setStrokeWidth(strokeStyle != null ? strokeStyle.thickness : 1f);
        for (int i = 1; i < xs.size(); i++) {
            canvas.drawLine(xs.get(i - 1), ys.get(i - 1), xs.get(i), ys.get(i), paint);
        }
        if (pointMarker != null) {
            float radius = Math.max(pointMarker.getWidth(), pointMarker.getHeight()) / 2f;
            for (int i = 0; i < xs.size(); i++) canvas.drawCircle(xs.get(i), ys.get(i), radius, paint);
        }
    }

    protected abstract void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData);

    protected void drawPointMarkers(IRenderContext2D renderContext, IAssetManager2D assetManager, FloatValues xCoords, FloatValues yCoords) {
    }
}
