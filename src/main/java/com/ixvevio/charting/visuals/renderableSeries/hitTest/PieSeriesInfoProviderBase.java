/*
 * Binds to a pie renderable series taken from a service container and rejects types the subclass
 * does not accept. Tooltips and series info come from two abstract hooks. attachTo must run before
 * getSeriesTooltip, because that method reads the context from the attached series. detach drops
 * the reference, and isAttached reports whether one is held.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.PieChartTooltipModifier;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class PieSeriesInfoProviderBase<TRenderableSeries extends IPieRenderableSeries, TSeriesInfo extends PieSeriesInfo<? extends TRenderableSeries>>
        implements IPieSeriesInfoProvider  {

    protected TRenderableSeries renderableSeries;

    /**
     * The series info is fetched before the context check, and a null context makes Guard fail
     * before getSeriesTooltipInternal is called.
     */
    @Override
    public final IPieSeriesTooltip getSeriesTooltip(Class<?> chartModifierType) {
        Context context = renderableSeries.getContext();
        TSeriesInfo info = getSeriesInfoInternal();

        Guard.notNull(context, "context");

        return getSeriesTooltipInternal(context, info, chartModifierType);
    }

    @Override
    public final IPieSeriesTooltip getSeriesTooltip() {
        // Uses PieChartTooltipModifier as the default modifier type.
        return getSeriesTooltip(PieChartTooltipModifier.class);
    }

    protected abstract boolean isOfValidType(IPieRenderableSeries renderableSeries);

    /**
     * A null series always comes back as null, so attaching to a container with no pie series
     * leaves the provider detached. A non-null series that the subclass refuses throws
     * UnsupportedOperationException naming both class names.
     */
    private IPieRenderableSeries validateRenderableSeries(IPieRenderableSeries rs) {
        if (isOfValidType(rs)) {
            return rs;
        } else if (rs != null) {
            throw new UnsupportedOperationException(String.format("%s is not supported by %s type", rs.getClass().getSimpleName(), getClass().getSimpleName()));
        } else {
            return null;
        }
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        // The cast is unchecked, so it relies on isOfValidType having accepted only series of the
        // generic type.
        renderableSeries = (TRenderableSeries) validateRenderableSeries(parentServices.getService(IPieRenderableSeries.class));
    }

    @Override
    public void detach() {

        renderableSeries = null;
    }

    @Override
    public final boolean isAttached() {
        return renderableSeries != null;
    }

    @Override
    public final PieSeriesInfo getSeriesInfo() {
        return getSeriesInfoInternal();
    }

    protected abstract TSeriesInfo getSeriesInfoInternal();

    protected abstract IPieSeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo info, Class<?> chartModifierType);

}
