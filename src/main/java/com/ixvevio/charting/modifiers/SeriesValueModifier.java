/*
 * Shows a marker on the Y axis at the latest value of each renderable series on the parent
 * surface. The modifier projects the surface's renderable series collection into per-series
 * markers through a factory, and its change observer detaches markers that leave and attaches new
 * ones to the modifier's services. Each default marker owns one SeriesValueMarkerAnnotation, which
 * is added to the surface annotations while the modifier is enabled and removed while it is
 * disabled. Whenever the annotation updates, its helper reads the last data point under the data
 * series read lock, picks a color, sets Y1 and label text, and hides the annotation when the
 * series cannot be shown. The modifier must be attached before binding, because markers are
 * attached only while isAttached is true.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AnnotationBase;
import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public class SeriesValueModifier extends ChartModifierBase {

    /**
     * A per-series marker whose attach, detach and enabled callbacks are driven by the owning
     * modifier.
     */
    public static interface ISeriesValueMarker extends IAttachable {
        void onIsEnabledChanged(boolean isEnabled);
    }

    /**
     * Called once for each renderable series that enters the projected marker collection.
     */
    public static interface ISeriesValueMarkerFactory {
        ISeriesValueMarker createMarkerFor(final IRenderableSeries renderableSeries);
    }

    /**
     * Runs the marker lifecycle: attach copies the enabled state and creates the annotation, then
     * adds or removes it, and subclasses supply the four annotation hooks.
     */
    public static abstract class SeriesValueMarkerBase implements ISeriesValueMarker {

        protected final IRenderableSeries renderableSeries;
        protected final Predicate<IRenderableSeries> isValidRenderableSeriesPredicate;

        /**
         * Attached to the modifier's container, so service lookups resolve the parent modifier and
         * surface, and isAttached reflects this container's state.
         */
        protected final AttachableServiceContainer services = new AttachableServiceContainer();

        private IIxveVioSurface surface;
        private boolean enabled;

        protected SeriesValueMarkerBase(final IRenderableSeries renderableSeries, final Predicate<IRenderableSeries> isValidRenderableSeriesPredicate) {
            this.renderableSeries = renderableSeries;
            this.isValidRenderableSeriesPredicate = isValidRenderableSeriesPredicate;
        }

        @Override
        public void attachTo(final IServiceContainer parentServices) {
            services.attachTo(parentServices);

            // The parent container must provide IChartModifierCore and IIxveVioSurface; copying
            // the enabled flag keeps a marker attached to a disabled modifier from adding its
            // annotation.
            final IChartModifierCore parentModifier = services.getService(IChartModifierCore.class);
            enabled = parentModifier.getIsEnabled();

            this.surface = services.getService(IIxveVioSurface.class);
            // The annotation is created before updateMarkerAnnotation because the add hook places
            // that instance on the surface.
            createMarkerAnnotation(this.surface.getContext());
            updateMarkerAnnotation();
        }

        protected abstract void createMarkerAnnotation(final Context context);

        protected abstract void destroyMarkerAnnotation();

        private void updateMarkerAnnotation() {
            // onIsEnabledChanged can arrive before attach or after detach, when surface is null,
            // so nothing is touched then.
            if (!isAttached()) {
                return;
            }

            if (enabled) {
                tryAddMarkerAnnotation(surface);
            } else {
                tryRemoveMarkerAnnotation(surface);
            }
        }

        protected abstract void tryAddMarkerAnnotation(final IIxveVioSurface surface);

        protected abstract void tryRemoveMarkerAnnotation(final IIxveVioSurface surface);

        @Override
        public void detach() {
            // Removal comes before destroy so the surface no longer lists the annotation whose
            // reference is then dropped.
            tryRemoveMarkerAnnotation(surface);
            destroyMarkerAnnotation();
            surface = null;

            // After this isAttached is false, so a later enabled change is ignored instead of
            // using the cleared surface.
            services.detach();
        }

        @Override
        public final boolean isAttached() {
            return services.isAttached();
        }

        @Override
        public void onIsEnabledChanged(final boolean isEnabled) {
            this.enabled = isEnabled;
            updateMarkerAnnotation();
        }
    }

    /**
     * Uses a SeriesValueMarkerAnnotation driven by a SeriesValueMarkerAnnotationHelper built from
     * this marker's series and predicate.
     */
    public static class DefaultSeriesValueMarker extends SeriesValueMarkerBase {
        private SeriesValueMarkerAnnotation annotation;

        public DefaultSeriesValueMarker(final IRenderableSeries renderableSeries, final Predicate<IRenderableSeries> isValidRenderableSeriesPredicate) {
            super(renderableSeries, isValidRenderableSeriesPredicate);
        }

        /**
         * createMarkerAnnotation is final, so overriding this method is the way to supply a
         * different annotation.
         */
        protected SeriesValueMarkerAnnotation createAxisMarkerAnnotation(final Context context) {
            return new SeriesValueMarkerAnnotation(context, new SeriesValueMarkerAnnotationHelper(renderableSeries, isValidRenderableSeriesPredicate));
        }

        @Override
        protected final void createMarkerAnnotation(final Context context) {
            this.annotation = createAxisMarkerAnnotation(context);
        }

        @Override
        protected void destroyMarkerAnnotation() {
            this.annotation = null;
        }

        @Override
        protected void tryAddMarkerAnnotation(final IIxveVioSurface surface) {
            final ObservableCollection<IAnnotation> surfaceAnnotations = surface.getAnnotations();
            // Reached each time the modifier becomes enabled, always with the same annotation
            // instance created at attach.
            ListUtil.safeAddExact(surfaceAnnotations, annotation);
        }

        @Override
        protected void tryRemoveMarkerAnnotation(final IIxveVioSurface surface) {
            final ObservableCollection<IAnnotation> surfaceAnnotations = surface.getAnnotations();
            // Removes by reference; it runs on disable and on detach.
            surfaceAnnotations.remove(this.annotation);
        }
    }

    /**
     * Computes the annotation's value, color and visibility from the last point of a renderable
     * series' data.
     */
    public static class DefaultSeriesValueMarkerAnnotationHelper<TAnnotation extends AnnotationBase> {
        public final IRenderableSeries renderableSeries;
        private final Predicate<IRenderableSeries> seriesPredicate;

        public DefaultSeriesValueMarkerAnnotationHelper(final IRenderableSeries renderableSeries, final Predicate<IRenderableSeries> seriesPredicate) {
            this.renderableSeries = renderableSeries;
            this.seriesPredicate = seriesPredicate;
        }

        public final void tryUpdateAnnotation(final TAnnotation annotation) {
            // Starts hidden and becomes visible only when every check passes and an update
            // succeeds; with a null series setIsHidden is never called, so the previous state is
            // kept.
            boolean isHidden = true;
            final IUpdateSuspender updateSuspender = annotation.suspendUpdates();
            try {
                updateSuspender.setResumeTargetOnClose(false);

                final IRenderableSeries renderableSeries = this.renderableSeries;
                if (renderableSeries != null) {
                    final IDataSeries<?, ?> dataSeries = renderableSeries.getDataSeries();
                    // The lock is taken only when a data series with a lock exists and is held
                    // across the checks and reads, so count and last values come from one state;
                    // finally releases it even if an update throws.
                    final IReadWriteLock lock = dataSeries != null ? dataSeries.getLock() : null;
                    if (lock != null) lock.readLock();
                    try {
                        if (canUpdateAnnotationFor(renderableSeries, dataSeries)) {
                            isHidden = !tryUpdateAnnotation(annotation, renderableSeries, dataSeries);
                        }
                        annotation.setIsHidden(isHidden);
                    } finally {
                        if (lock != null) lock.readUnlock();
                    }
                }
            } finally {
                updateSuspender.dispose();
            }
        }

        /**
         * The OHLC branch is tested first, so a data series implementing both interfaces is
         * treated as OHLC; any other kind returns false and the caller hides the annotation.
         */
        protected boolean tryUpdateAnnotation(final TAnnotation annotation, final IRenderableSeries series, final IDataSeries<?, ?> dataSeries) {
            if (dataSeries instanceof IOhlcDataSeriesValues<?, ?>) {
                final IOhlcDataSeriesValues<?, ?> ohlcDataSeries = (IOhlcDataSeriesValues<?, ?>) dataSeries;
                final Comparable<?> lastCloseValue = ListUtil.last(ohlcDataSeries.getCloseValues());

                final OhlcRenderableSeriesBase ohlcSeries = Guard.as(series, OhlcRenderableSeriesBase.class);
                if (ohlcSeries != null) {
                    final double lastOpenValue = ComparableUtil.toDouble(ListUtil.last(ohlcDataSeries.getOpenValues()));
                    // For example, last open 10 and close 12 gives 12 >= 10, the up stroke color;
                    // close 9 gives the down color, and an equal close counts as up.
                    final PenStyle pen = ComparableUtil.toDouble(lastCloseValue) >= lastOpenValue ? ohlcSeries.getStrokeUpStyle() : ohlcSeries.getStrokeDownStyle();
                    updateAnnotation(annotation, lastCloseValue, pen.getColor());
                } else {
                    // OHLC data drawn by a series that is not an OhlcRenderableSeriesBase falls
                    // back to the series color.
                    updateAnnotation(annotation, lastCloseValue, series.getSeriesColor());
                }
            } else if (dataSeries instanceof IXyDataSeriesValues<?, ?>) {
                final IXyDataSeriesValues<?, ?> xyDataSeries = (IXyDataSeriesValues<?, ?>) dataSeries;
                final Comparable<?> lastYValue = ListUtil.lastOrDefault(xyDataSeries.getYValues());
                updateAnnotation(annotation, lastYValue, series.getSeriesColor());
            } else {
                return false;
            }

            return true;
        }

        /**
         * The predicate is evaluated last, so it only sees visible series with a non-empty data
         * series, and it runs while the read lock is held.
         */
        protected boolean canUpdateAnnotationFor(final IRenderableSeries series, final IDataSeries<?, ?> dataSeries) {
            return series.getIsVisible() && dataSeries != null && dataSeries.getCount() > 0 && seriesPredicate.select(series);
        }

        /**
         * Hook for label text; by default the Y axis formats the value as cursor text.
         */
        protected CharSequence formatAxisMarkerAnnotation(final IAxis axis, final Comparable<?> value) {
            return axis.formatCursorText(value);
        }

        /**
         * Axis ids are copied on every update, so the marker follows the series if it moves to
         * other axes.
         */
        protected void updateAnnotation(final TAnnotation annotation, final Comparable<?> value, final int backgroundColor) {
            annotation.setXAxisId(renderableSeries.getXAxisId());
            annotation.setYAxisId(renderableSeries.getYAxisId());
            annotation.setY1(value);
            annotation.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * Adds formatted label text; when the series has no Y axis the text is left as it was.
     */
    public static class SeriesValueMarkerAnnotationHelper extends DefaultSeriesValueMarkerAnnotationHelper<SeriesValueMarkerAnnotation> {
        public SeriesValueMarkerAnnotationHelper(final IRenderableSeries renderableSeries, final Predicate<IRenderableSeries> seriesPredicate) {
            super(renderableSeries, seriesPredicate);
        }

        @Override
        protected void updateAnnotation(final SeriesValueMarkerAnnotation annotation, final Comparable<?> value, final int backgroundColor) {
            super.updateAnnotation(annotation, value, backgroundColor);

            final IAxis yAxis = renderableSeries.getYAxis();
            if (yAxis != null) {
                annotation.setFormattedValue(formatAxisMarkerAnnotation(yAxis, value));
            }
        }
    }

    /**
     * An axis marker that refreshes itself from its helper each time it is updated.
     */
    public static class SeriesValueMarkerAnnotation extends AxisMarkerAnnotation {
        private final DefaultSeriesValueMarkerAnnotationHelper<SeriesValueMarkerAnnotation> annotationHelper;

        public SeriesValueMarkerAnnotation(final Context context, final DefaultSeriesValueMarkerAnnotationHelper<SeriesValueMarkerAnnotation> annotationHelper) {
            super(context);
            this.annotationHelper = annotationHelper;
        }

        @Override
        public void attachTo(final IServiceContainer parentServices) {
            IRenderableSeries series = annotationHelper.renderableSeries;

            // Ids are set before the base attach so the annotation binds to the series' axes from
            // the start.
            this.setXAxisId(series.getXAxisId());
            this.setYAxisId(series.getYAxisId());

            super.attachTo(parentServices);
        }

        @Override
        public void update(final IAxis xAxis, final IAxis yAxis) {
            // The helper runs first so Y1, color, text and hidden state are already set when the
            // base update uses the axes.
            annotationHelper.tryUpdateAnnotation(this);
            super.update(xAxis, yAxis);
        }
    }

    /**
     * Every marker it creates shares the single predicate given here.
     */
    public static class DefaultSeriesValueMarkerFactory implements ISeriesValueMarkerFactory {
        private final Predicate predicate;

        public DefaultSeriesValueMarkerFactory(final Predicate<IRenderableSeries> predicate) {
            this.predicate = predicate;
        }

        @Override
        public ISeriesValueMarker createMarkerFor(final IRenderableSeries series) {
            return new DefaultSeriesValueMarker(series, predicate);
        }
    }

    /**
     * Default filter that accepts every series.
     */
    private static final Predicate defaultPredicate = (Predicate<IRenderableSeries>) series -> acceptAllSeries(series);

    /**
     * Mirrors the surface's renderable series, one marker per series, and reports each change to
     * onMarkerCollectionChanged.
     */
    private final ProjectionCollection<IRenderableSeries, ISeriesValueMarker> markerCollection;

    public SeriesValueModifier(ISeriesValueMarkerFactory markerFactory) {
        markerCollection = new ProjectionCollection<>(markerFactory::createMarkerFor);
        // Registered in the constructor, before any source is set, so the first bind's changes are
        // observed.
        markerCollection.addObserver((collection, args) -> onMarkerCollectionChanged(collection, args));
    }

    public SeriesValueModifier(final Predicate<IRenderableSeries> isValidRenderableSeriesPredicate) {
        this(new DefaultSeriesValueMarkerFactory(isValidRenderableSeriesPredicate));
    }

    public SeriesValueModifier() {
        this(new DefaultSeriesValueMarkerFactory(defaultPredicate));
    }

    private static boolean acceptAllSeries(final IRenderableSeries series) {
        return true;
    }

    @Override
    public void attachTo(final IServiceContainer parentServices) {
        super.attachTo(parentServices);
        // Binding follows super.attachTo because the bind reads the parent surface and markers
        // attach only when isAttached is true.
        bindToRenderableSeries();
    }

    private void bindToRenderableSeries() {
        final IIxveVioSurface surface = getParentSurface();
        // With no surface or no series collection the modifier stays unbound and creates no
        // markers.
        if (surface == null) {
            return;
        }

        final RenderableSeriesCollection currentSurfaceRenderableSeries = surface.getRenderableSeries();
        if (currentSurfaceRenderableSeries == null) {
            return;
        }

        markerCollection.setSourceCollection(currentSurfaceRenderableSeries);
    }

    @Override
    public void detach() {
        // The source is cleared before super.detach so any change notifications it raises are
        // handled while isAttached is still true.
        detachMarkers();
        super.detach();
    }

    protected void detachMarkers() {
        markerCollection.setSourceCollection(null);
    }

    private void onMarkerCollectionChanged(final ObservableCollection<ISeriesValueMarker> sender, final CollectionChangedEventArgs<ISeriesValueMarker> e) {
        // While detached, markers are neither attached nor detached here.
        if (isAttached()) {
            final IServiceContainer services = this.services;
            // Old markers are detached before new ones are attached, so a replaced series gives up
            // its annotation first.
            for (ISeriesValueMarker marker : e.getOldItems()) {
                marker.detach();
            }
            for (ISeriesValueMarker marker : e.getNewItems()) {
                marker.attachTo(services);
            }
        }
    }

    @Override
    protected void onIsEnabledChanged(final boolean newIsEnabledValue) {
        super.onIsEnabledChanged(newIsEnabledValue);

        // Each marker then adds or removes its own annotation.
        int markersCount = this.markerCollection.size();
        for (int i = 0; i < markersCount; i++) {
            ISeriesValueMarker marker = markerCollection.get(i);
            marker.onIsEnabledChanged(newIsEnabledValue);
        }
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
        super.onRenderableSeriesDrasticallyChanged();

        if (isAttached()) {
            // Unbinding and rebinding points the projection at the surface's current series
            // collection.
            detachMarkers();
            bindToRenderableSeries();
        }
    }
}
