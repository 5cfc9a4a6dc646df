/*
 * Base for providers that supply series info and tooltips for an xy renderable series, passing the
 * supported series type to RenderableSeriesProviderBase. The tooltip is built from the series'
 * context and from the info returned by getSeriesInfoInternal. It uses TooltipModifier unless
 * another modifier type is given. The series is also offered to legend lists.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.TooltipModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesProviderBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.utility.Guard;

import java.util.List;

/**
 * Base class for providers of series info and tooltips for a renderable series
 */
public abstract class SeriesInfoProviderBase<TRenderableSeries extends IRenderableSeries, TSeriesInfo extends SeriesInfo<? extends TRenderableSeries>>
        extends RenderableSeriesProviderBase<TRenderableSeries>
        implements ISeriesInfoProvider {

    /**
     * The series info is fetched first, and Guard rejects a null context before the subclass hook
     * runs.
     */
    @Override
    public final ISeriesTooltip getSeriesTooltip(Class<?> chartModifierType) {
        Context context = renderableSeries.getContext();
        TSeriesInfo info = getSeriesInfoInternal();

        Guard.notNull(context, "context");

        return getSeriesTooltipInternal(context, info, chartModifierType);
    }

    @Override
    public final ISeriesTooltip getSeriesTooltip() {
        return getSeriesTooltip(TooltipModifier.class);
    }

    /**
     * Initializes a new instance of the {@link SeriesInfoProviderBase} class.
     */
    protected SeriesInfoProviderBase(Class<TRenderableSeries> supportedType) {
        // The type is handed to the base class constructor.
        super(supportedType);
    }

    @Override
    public void tryAddSeriesToLegendDataSource(List<IRenderableSeries> legendDataSource){
        // Adds the series every time it is called, so calling twice with the same list adds it
        // twice.
        legendDataSource.add(renderableSeries);
    }

    /**
     * Returns the subclass's typed info through the raw SeriesInfo type, so callers don't need the
     * generic parameter.
     */
    @Override
    public final SeriesInfo getSeriesInfo(){
        return getSeriesInfoInternal();
    }

    protected abstract TSeriesInfo getSeriesInfoInternal();

    protected abstract ISeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo info, Class<?> chartModifierType);
}
