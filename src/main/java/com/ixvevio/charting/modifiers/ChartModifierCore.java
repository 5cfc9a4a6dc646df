/*
 * Provides the shared base state for chart modifiers: an enabled flag, a flag for receiving
 * handled events, an events group tag and a private service container. The container holds the
 * modifier itself under IChartModifierCore. attachTo links the container to a parent container and
 * detach unlinks it, so isAttached follows the container. The theme, touch and series-change
 * callbacks are empty here for subclasses to override.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.core.utility.touch.ReceiveMotionEventsBase;

public abstract class ChartModifierCore extends ReceiveMotionEventsBase implements IChartModifierCore {

    private String eventsGroupTag;

    /**
     * Holds this modifier under IChartModifierCore from construction onward, before attachTo links
     * it to any parent container.
     */
    protected final AttachableServiceContainer services;
    private boolean isEnabled;
    private boolean receiveHandledEvents;

    protected ChartModifierCore() {
        // The group tag starts as the inherited TAG constant until setEventsGroupTag replaces it.
        eventsGroupTag = TAG;
        services = new AttachableServiceContainer();
        isEnabled = true;

        services.registerService(IChartModifierCore.class, this);
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        this.services.attachTo(services);
    }

    /**
     * Returns true for any pointer count when numberOfPointers is -1; otherwise the counts must
     * match, so a two-finger event passes for 2 and fails for 1.
     */
    protected static boolean checkPointerCounter(final MotionEvent e, final int numberOfPointers) {
        if (numberOfPointers == -1) {
            return true;
        }
        return e.getPointerCount() == numberOfPointers;
    }

    @Override
    public void detach() {
        services.detach();
    }

    @Override
    public String getEventsGroupTag() {
        return eventsGroupTag;
    }

    @Override
    public final boolean getIsEnabled() {
        return isEnabled;
    }

    @Override
    public final boolean getReceiveHandledEvents() {
        return receiveHandledEvents;
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public void onGenericMotion(final ModifierTouchEventArgs e) {
    }

    protected void onIsEnabledChanged(final boolean oldValue) {
    }

    @Override
    public void onRenderableSeriesCollectionChanged(final CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
    }

    @Override
    public void onSelectedSeriesCollectionChanged(final CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
    }

    @Override
    public void onTouch(final ModifierTouchEventArgs e) {
    }

    public void setEventsGroupTag(final String groupTag) {
        eventsGroupTag = groupTag;
    }

    @Override
    public final void setIsEnabled(final boolean value) {
        // Setting the current value again returns early, so onIsEnabledChanged runs only on a real
        // change, and it receives the new value.
        if (isEnabled == value) {
            return;
        }
        isEnabled = value;
        onIsEnabledChanged(value);
    }

    public final void setReceiveHandledEvents(final boolean value) {
        receiveHandledEvents = value;
    }
}
