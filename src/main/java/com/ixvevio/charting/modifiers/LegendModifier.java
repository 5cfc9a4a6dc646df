/*
 * Maintains a legend for the chart: SeriesInfo entries shown through a SeriesInfoLegendAdapter in
 * an IxveVioLegend view. That view sits inside an inflated FrameLayout container, which is added
 * to the renderable series area. updateLegend rebuilds the entries from the parent surface's
 * series, filtered by sourceMode and data presence; it runs on attach, on series or selection
 * changes, and when the orientation or source mode changes. After each render every entry is
 * refreshed and the adapter notified. When ownsLegendView is true, the modifier also places the
 * legend view in its container on the UI thread and moves it when the container is replaced.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixvevio.charting.R;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.legend.SeriesInfoLegendAdapter;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;

import java.util.ArrayList;
import java.util.List;

public class LegendModifier extends ChartModifierBase {

    /**
     * One LayoutParams instance is shared by every container this modifier creates, so
     * setLegendPosition affects the current container and any later one; it is assigned to
     * containers only when ownsLegendView is true.
     */
    private final FrameLayout.LayoutParams legendLayoutParams;

    private boolean showLegend;
    private SourceMode sourceMode;

    private FrameLayout legendContainer;
    private final IxveVioLegend legend;
    private final SeriesInfoLegendAdapter legendAdapter;
    /**
     * When false, placing the legend view is left to the caller and the container goes into the
     * chart without it.
     */
    private final boolean ownsLegendView;

    public LegendModifier(Context context) {
        this(new IxveVioLegend(context), new SeriesInfoLegendAdapter(), true);
    }

    public void setLegendPosition(int gravity, int margins) {
        setLegendPosition(gravity, margins, margins, margins, margins);
    }
    public LegendModifier(IxveVioLegend legend) {
        this(legend, new SeriesInfoLegendAdapter(), false);
    }

    public void setLegendPosition(int gravity, int left, int top, int right, int bottom) {
        // Edits the shared params in place and asks the legend to re-layout; no new params object
        // is applied.
        legendLayoutParams.gravity = gravity;
        legendLayoutParams.setMargins(left, top, right, bottom);
        legend.requestLayout();
    }

    public LegendModifier(IxveVioLegend legend, boolean ownsLegendView) {
        this(legend, new SeriesInfoLegendAdapter(), ownsLegendView);
    }

    public LegendModifier(final IxveVioLegend legend, final SeriesInfoLegendAdapter legendAdapter, boolean ownsLegendView) {
        super();

        this.legendLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.sourceMode = SourceMode.AllVisibleSeries;
        this.showLegend = true;
        // The container layout is chosen from the legend's orientation at construction time.
        this.legendContainer = createLegendContainer(legend.getLegendOrientation(), legend.getContext());
        this.legend = legend;
        this.legendAdapter = legendAdapter;
        this.ownsLegendView = ownsLegendView;

        this.legend.setAdapter(legendAdapter);

        if (ownsLegendView) {
            legendContainer.setLayoutParams(legendLayoutParams);
            // Adding the legend to its container is a view operation, so it goes through
            // Dispatcher.runOnUiThread.
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    legendContainer.addView(LegendModifier.this.legend);
                }
            });
        }
    }

    private static FrameLayout createLegendContainer(final int orientation, final Context context){
        final LayoutInflater inflater;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final int layoutResId;

        // 0 is the horizontal orientation
        if(orientation == 0){
            layoutResId = R.layout.horizontal_legend_placeholder_layout;
        } else {
            // Any value other than 0 selects the vertical layout.
            layoutResId = R.layout.vertical_legend_placeholder_layout;
        }

        // Inflated without a parent, so the container joins the chart only later, through safeAdd
        // on the renderable series area.
        return (FrameLayout) inflater.inflate(layoutResId, null, false);
    }

    private void updateLegendContainerVisibility() {
        final IViewContainer surface = getRenderableSeriesArea();
        // With no series area the call does nothing; attachTo reads showLegend again when it adds
        // the container.
        if(surface == null) {
            return;
        }
        if (showLegend) {
            surface.safeAdd(legendContainer);
        } else {
            surface.safeRemove(legendContainer);
        }
    }

    /**
     * Updates legend container in renderable series area and in legend modifier
     */
    private void setLegendContainer(final FrameLayout newLegendContainer) {
        final FrameLayout oldLegendContainer = legendContainer;

        legendContainer = newLegendContainer;

        if(ownsLegendView){
            newLegendContainer.setLayoutParams(legendLayoutParams);
            // The legend is moved from the old container to the new one in a task posted to the UI
            // thread, while the container swap below runs on the calling thread.
            Dispatcher.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    oldLegendContainer.removeView(legend);
                    newLegendContainer.addView(legend);
                }
            });
        }

        // When not attached, the swap is left to attachTo, which adds whatever container is
        // current at that time.
        if(isAttached()) {
            final IViewContainer surface = getRenderableSeriesArea();
            if (surface != null) {
                surface.safeRemove(oldLegendContainer);
                surface.safeAdd(newLegendContainer);
            }
        }
    }

    private void fillLegendDataSet(final ObservableCollection<SeriesInfo> dataSet, final List<IRenderableSeries> renderableSeries) {
        // The data set is rebuilt from scratch on each call; each accepted series contributes its
        // SeriesInfo after update() refreshes it.
        dataSet.clear();

        for (int i = 0, size = renderableSeries.size(); i < size; i++) {
            final IRenderableSeries currentSeries = renderableSeries.get(i);

            if (isSeriesValid(currentSeries)) {
                final SeriesInfo currentSeriesName = currentSeries.getSeriesInfoProvider().getSeriesInfo();
                currentSeriesName.update();
                dataSet.add(currentSeriesName);
            }
        }
    }

    private boolean matchesSourceMode(final IRenderableSeries series) {
        // && binds tighter than ||, so each line pairs one mode with its condition: AllSeries
        // accepts every series, AllVisibleSeries needs a visible one, SelectedSeries a selected
        // one and UnselectedSeries an unselected one. For example, a hidden selected series passes
        // in SelectedSeries but not in AllVisibleSeries.
        return sourceMode == SourceMode.AllSeries
                || series.getIsVisible() && sourceMode == SourceMode.AllVisibleSeries
                || series.getIsSelected() && sourceMode == SourceMode.SelectedSeries
                || !series.getIsSelected() && sourceMode == SourceMode.UnselectedSeries;
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        legend.setTheme(themeProvider.getThemeId());
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);

        final IViewContainer surface = getRenderableSeriesArea();
        if(showLegend && surface != null) {
            surface.safeAdd(legendContainer);
        }
        updateLegend();
    }

    @Override
    public void detach() {
        // Entries are cleared and the container removed before super.detach, while the modifier is
        // still attached to its services.
        legendAdapter.getDataSet().clear();

        final IViewContainer surface = getRenderableSeriesArea();
        if(surface != null) {
            surface.safeRemove(legendContainer);
        }

        super.detach();
    }

    /**
     * Gets a value indicating whether provided renderable series can be displayed in legend
     */
    protected boolean isSeriesValid(final IRenderableSeries series) {
        return series != null && matchesSourceMode(series) && series.hasDataSeries();
    }

    @Override
    public void onRenderSurfaceRendered(final RenderedMessage message) {
        super.onRenderSurfaceRendered(message);

        final ObservableCollection<SeriesInfo> dataSet = legendAdapter.getDataSet();

        // Each render refreshes the existing entries in place; only updateLegend rebuilds the list
        // itself.
        for (int i = 0, length = dataSet.size(); i < length; i++) {
            final SeriesInfo seriesInfo = dataSet.get(i);
            seriesInfo.update();
        }

        legendAdapter.notifyDataSetUpdated();
    }

    @Override
    public void onRenderableSeriesCollectionChanged(final CollectionChangedEventArgs<? extends IRenderableSeriesCore> e) {
        super.onRenderableSeriesCollectionChanged(e);
        updateLegend();
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
        super.onRenderableSeriesDrasticallyChanged();
        updateLegend();
    }

    @Override
    public void onSelectedSeriesCollectionChanged(final CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
        super.onSelectedSeriesCollectionChanged(args);
        updateLegend();
    }

    /**
     * Fill list to feed the legend
     */
    protected List<IRenderableSeries> provideSeriesForLegend() {
        final List<IRenderableSeries> series = new ArrayList<>();

        // getParentSurface is non-null here when reached through updateLegend, which checks it
        // first.
        final RenderableSeriesCollection renderableSeriesCollection = getParentSurface().getRenderableSeries();

        for (int i = 0, length = renderableSeriesCollection.size(); i < length; i++) {
            // Adding is delegated to each series' info provider, so the list holds whatever those
            // providers put in; isSeriesValid filters it afterwards.
            renderableSeriesCollection.get(i).getSeriesInfoProvider().tryAddSeriesToLegendDataSource(series);
        }

        return series;
    }

    /**
     * Sets the orientation of the default legend.
     *
     * @param orientation the legend orientation value Horizontal (0) or Vertical (1)
     */
    public final void setOrientation(final int orientation) {
        // The new container is swapped in before the legend's orientation changes, then the
        // entries are rebuilt.
        setLegendContainer(createLegendContainer(orientation, legend.getContext()));
        legend.setLegendOrientation(orientation);
        updateLegend();
    }

    public final void setShowCheckboxes(final boolean showCheckboxes) {
        legend.setShowCheckboxes(showCheckboxes);
    }

    public final void setShowLegend(final boolean showLegend) {
        this.showLegend=showLegend;
        // Takes effect at once when a series area exists; otherwise attachTo applies it.
        updateLegendContainerVisibility();
    }

    public final void setShowSeriesMarkers(final boolean showSeriesMarkers) {
        legend.setShowSeriesMarkers(showSeriesMarkers);
    }

    public final void setSourceMode(final SourceMode sourceMode) {
        this.sourceMode=sourceMode;
        updateLegend();
    }

    /**
     * Updates Renderable series info in legend modifier
     */
    public void updateLegend() {
        final IIxveVioSurface parentSurface = getParentSurface();
        // The legend is left unchanged while disabled or detached, or until the parent surface has
        // a render surface; attachTo calls this again once attached.
        if (!getIsEnabled()
                || !isAttached()
                || parentSurface == null
                || parentSurface.getRenderSurface() == null) {
            return;
        }

        final List<IRenderableSeries> renderableSeries = provideSeriesForLegend();
        final ObservableCollection<SeriesInfo> dataSet = legendAdapter.getDataSet();
        fillLegendDataSet(dataSet, renderableSeries);
    }
}
