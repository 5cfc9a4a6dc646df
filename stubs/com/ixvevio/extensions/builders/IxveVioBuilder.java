// Stand-in for com.ixvevio.extensions.builders.IxveVioBuilder of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.extensions.builders;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.FloatEvaluator;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.animations.AnimationsHelper;
import com.ixvevio.charting.visuals.annotations.CustomAnnotation;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.pointmarkers.EllipsePointMarker;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.FastColumnRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.extensions.builders.base.PenStyleBuilder;

/** Fluent builders of the chart parts. */
public final class IxveVioBuilder {
    private static final IxveVioBuilder INSTANCE = new IxveVioBuilder();
    private final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public static IxveVioBuilder instance() {
        return INSTANCE;
    }

    public AxisBuilder<DateAxis> newDateAxis() {
        return new AxisBuilder<>(new DateAxis());
    }

    public AxisBuilder<NumericAxis> newNumericAxis() {
        return new AxisBuilder<>(new NumericAxis());
    }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>> XyDataSeriesBuilder<TX, TY> newXyDataSeries(Class<TX> xType, Class<TY> yType) {
        return new XyDataSeriesBuilder<>(new XyDataSeries<>(xType, yType));
    }

    public SeriesBuilder<FastLineRenderableSeries> newLineSeries() {
        return new SeriesBuilder<>(new FastLineRenderableSeries(), displayMetrics);
    }

    public SeriesBuilder<FastColumnRenderableSeries> newColumnSeries() {
        return new SeriesBuilder<>(new FastColumnRenderableSeries(), displayMetrics);
    }

    public <T extends IPointMarker> PointMarkerBuilder<T> newPointMarker(T pointMarker) {
        return new PointMarkerBuilder<>(pointMarker, displayMetrics);
    }

    public CustomAnnotationBuilder newCustomAnnotation() {
        return new CustomAnnotationBuilder();
    }

    public OpacityAnimatorBuilder newOpacityAnimator(IRenderableSeries series) {
        return new OpacityAnimatorBuilder(series);
    }

    public static class AxisBuilder<T extends AxisBase> {
        private final T axis;

        AxisBuilder(T axis) {
            this.axis = axis;
        }

        public AxisBuilder<T> withAutoRangeMode(AutoRange autoRange) {
            axis.setAutoRange(autoRange);
            return this;
        }

        public AxisBuilder<T> withGrowBy(double min, double max) {
            axis.setGrowBy(min, max);
            return this;
        }

        public AxisBuilder<T> withDrawMajorBands(boolean drawMajorBands) {
            axis.setDrawMajorBands(drawMajorBands);
            return this;
        }

        public T build() {
            return axis;
        }
    }

    public static class XyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> {
        private final XyDataSeries<TX, TY> dataSeries;

        XyDataSeriesBuilder(XyDataSeries<TX, TY> dataSeries) {
            this.dataSeries = dataSeries;
        }

        public XyDataSeries<TX, TY> build() {
            return dataSeries;
        }
    }

    public static class SeriesBuilder<T extends XyRenderableSeriesBase> {
        private final T series;
        private final DisplayMetrics displayMetrics;

        SeriesBuilder(T series, DisplayMetrics displayMetrics) {
            this.series = series;
            this.displayMetrics = displayMetrics;
        }

        public SeriesBuilder<T> withDataSeries(IDataSeries dataSeries) {
            series.setDataSeries(dataSeries);
            return this;
        }

        public SeriesBuilder<T> withStrokeStyle(int color) {
            return withStrokeStyle(color, 1f);
        }

        public SeriesBuilder<T> withStrokeStyle(int color, float thickness) {
            series.setStrokeStyle(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withColor(color).withThickness(thickness).build());
            return this;
        }

        public SeriesBuilder<T> withFillColor(int color) {
            if (series instanceof FastColumnRenderableSeries) ((FastColumnRenderableSeries) series).setFillColor(color);
            return this;
        }

        public T build() {
            return series;
        }
    }

    public static class PointMarkerBuilder<T extends IPointMarker> {
        private final T pointMarker;
        private final DisplayMetrics displayMetrics;

        PointMarkerBuilder(T pointMarker, DisplayMetrics displayMetrics) {
            this.pointMarker = pointMarker;
            this.displayMetrics = displayMetrics;
        }

        /** width and height are in dp. */
        public PointMarkerBuilder<T> withSize(int width, int height) {
            if (pointMarker instanceof EllipsePointMarker) {
                ((EllipsePointMarker) pointMarker).setSize(Math.round(width * displayMetrics.density), Math.round(height * displayMetrics.density));
            }
            return this;
        }

        public PointMarkerBuilder<T> withStroke(int color, float thickness) {
            if (pointMarker instanceof EllipsePointMarker) {
                ((EllipsePointMarker) pointMarker).setStrokeStyle(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withColor(color).withThickness(thickness).build());
            }
            return this;
        }

        public PointMarkerBuilder<T> withFill(int color) {
            if (pointMarker instanceof EllipsePointMarker) {
                ((EllipsePointMarker) pointMarker).setFillStyle(new SolidBrushStyle(color));
            }
            return this;
        }

        public T build() {
            return pointMarker;
        }
    }

    public static class CustomAnnotationBuilder {
        private View content;

        public CustomAnnotationBuilder withContent(View content) {
            this.content = content;
            return this;
        }

        public CustomAnnotation build() {
            return new CustomAnnotation(content);
        }
    }

    /** Fades a series in from transparent to opaque once start() is called. */
    public static class OpacityAnimatorBuilder {
        private final IRenderableSeries series;
        private TimeInterpolator interpolator;
        private long startDelay;
        private long duration = 300;

        OpacityAnimatorBuilder(IRenderableSeries series) {
            this.series = series;
        }

        public OpacityAnimatorBuilder withInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public OpacityAnimatorBuilder withStartDelay(long startDelay) {
            this.startDelay = startDelay;
            return this;
        }

        public OpacityAnimatorBuilder withDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Animator start() {
            Animator animator = AnimationsHelper.createOpacityAnimator(series, duration, startDelay, interpolator, new FloatEvaluator(), 0f, 1f);
            animator.start();
            return animator;
        }
    }
}
