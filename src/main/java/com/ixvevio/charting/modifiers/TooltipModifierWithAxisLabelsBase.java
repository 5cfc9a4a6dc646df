/*
 * Adds axis-label tooltips to a tooltip modifier, kept in step with the parent surface's X and Y
 * axes and the showAxisLabels flag. The axis collections reach the behavior through
 * updateXAxisTooltips and updateYAxisTooltips, which run after attach, when axes change
 * drastically and when the flag changes while attached. Master touch phases reach the behavior
 * with true and slave phases with false, each after the base handler.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipModifierWithAxisLabelsBase extends TooltipModifierBase {

    private final AxisTooltipsBehaviorBase<?> axisTooltipsBehavior;
    /**
     * Controls both the behavior's enabled state at attach and whether axis collections are handed
     * to it.
     */
    private boolean showAxisLabels = true;

    protected TooltipModifierWithAxisLabelsBase(final TooltipBehaviorBase<?> tooltipBehavior, final AxisTooltipsBehaviorBase<?> axisTooltipsBehavior) {
        super(tooltipBehavior);
        this.axisTooltipsBehavior = axisTooltipsBehavior;
    }

    private void updateAxes() {
        updateXAxisTooltips();
        updateYAxisTooltips();
    }

    private void updateXAxisTooltips() {
        // Clearing first makes the behavior drop the old axes, which is all that happens when
        // labels are off.
        axisTooltipsBehavior.setObservableXAxes(null);
        if (showAxisLabels) {
            axisTooltipsBehavior.setObservableXAxes(getXAxesWithOverlays());
        }
    }

    private void updateYAxisTooltips() {
        axisTooltipsBehavior.setObservableYAxes(null);
        if (showAxisLabels) {
            axisTooltipsBehavior.setObservableYAxes(getYAxesWithOverlays());
        }
    }

    /**
     * Hook for subclasses to supply axes including overlays; it requires an attached parent
     * surface.
     */
    protected ObservableCollection<IAxis> getXAxesWithOverlays() {
        return this.getParentSurface().getXAxes();
    }

    protected ObservableCollection<IAxis> getYAxesWithOverlays() {
        return this.getParentSurface().getYAxes();
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        axisTooltipsBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(final IServiceContainer parentServices) {
        super.attachTo(parentServices);
        ModifierBehavior.attachTo(axisTooltipsBehavior, this, showAxisLabels);
        // Axes are fetched after attach because getParentSurface depends on this modifier's
        // services.
        updateAxes();
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        axisTooltipsBehavior.clear();
    }

    @Override
    public void detach() {
        // The axis collections are cleared before detach so the behavior stops observing the
        // surface's axes.
        axisTooltipsBehavior.setObservableXAxes(null);
        axisTooltipsBehavior.setObservableYAxes(null);
        axisTooltipsBehavior.detach();
        super.detach();
    }

    public final boolean getShowAxisLabels() {
        return showAxisLabels;
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        super.handleMasterTouchDownEvent(point);
        axisTooltipsBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        super.handleMasterTouchMoveEvent(point);
        axisTooltipsBehavior.onUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        super.handleMasterTouchUpEvent(point);
        axisTooltipsBehavior.onEndUpdate(point, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF point) {
        super.handleSlaveTouchDownEvent(point);
        axisTooltipsBehavior.onBeginUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF point) {
        super.handleSlaveTouchMoveEvent(point);
        axisTooltipsBehavior.onUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF point) {
        super.handleSlaveTouchUpEvent(point);
        axisTooltipsBehavior.onEndUpdate(point, false);
    }

    @Override
    public void onXAxesDrasticallyChanged() {
        super.onXAxesDrasticallyChanged();

        // Only the X axes are re-read here; onYAxesDrasticallyChanged handles the Y side.
        updateXAxisTooltips();
    }

    @Override
    public void onYAxesDrasticallyChanged() {
        super.onYAxesDrasticallyChanged();

        updateYAxisTooltips();
    }

    public final void setShowAxisLabels(boolean showAxisLabels) {
        // Setting the current value does nothing, so no extra rebinding occurs.
        if (this.showAxisLabels == showAxisLabels) return;

        this.showAxisLabels = showAxisLabels;
        // While detached only the flag is stored; the next attachTo applies it.
        if (isAttached()) {
            axisTooltipsBehavior.setIsEnabled(showAxisLabels);
            updateAxes();
        }
    }
}
