/*
 * Adds a crosshair drawing behavior to the base tooltip and drives it from master touch phases.
 * Before the tooltip point is used, a single pointer is shifted by the offset, custom offset and
 * marker placement settings, while two pointers use their midpoint unshifted. The point is then
 * converted into modifier surface coordinates and hit-tested against its bounds. The tooltip
 * position setting is only stored and returned here.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.CrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class TooltipModifier extends TooltipModifierBase {

    private final CrossDrawableBehavior<?> crossBehavior;
    /**
     * Passed to ShiftTooltipHelper.shiftPoint along with the display metrics transformer; only
     * single-pointer touches use it.
     */
    private float offset = 50.0f;
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    public TooltipModifier() {
        // Constructors chain toward the protected one: the default cross behavior, then the
        // default tooltip layout, then a tooltip behavior tied to this class.
        this(new CrossDrawableBehavior<>(TooltipModifier.class));
    }

    public TooltipModifier(final CrossDrawableBehavior<?> crossBehavior) {
        this(crossBehavior, R.layout.ixvevio_default_tooltip_modifier_tooltip_container);
    }

    public TooltipModifier(final CrossDrawableBehavior<?> crossBehavior, final int tooltipLayoutId) {
        this(new TooltipBehavior<>(TooltipModifier.class, tooltipLayoutId), crossBehavior);
    }

    protected TooltipModifier(TooltipBehavior<?> tooltipBehavior, final CrossDrawableBehavior<?> crossBehavior) {
        super(tooltipBehavior);
        this.crossBehavior = crossBehavior;
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // The cross pointer line style initializes the marker paint before the behavior applies
        // the rest of the theme.
        themeProvider.getCrossPointerLineStyle().initPaint(crossBehavior.tooltipPointMarkerPaint);
        crossBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(final IServiceContainer parentServices) {
        super.attachTo(parentServices);
        // Attached after super.attachTo so this modifier's services exist; the flag is always true
        // here, where the axis-label base passes showAxisLabels.
        ModifierBehavior.attachTo(crossBehavior, this, true);
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        crossBehavior.clear();
    }

    @Override
    public void detach() {
        // Detached before the base, the reverse of attach order.
        crossBehavior.detach();
        super.detach();
    }

    public PointF getCustomPointOffset() {
        return customPointOffset;
    }
    public Placement getMarkerPlacement() {
        return markerPlacement;
    }
    public float getOffset() {
        return offset;
    }
    public final Paint getTooltipPointMarkerPaint() {
        return crossBehavior.tooltipPointMarkerPaint;
    }
    public TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        super.handleMasterTouchDownEvent(point);
        // The cross behavior handles only master phases; no slave handlers are overridden in this
        // class.
        crossBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        super.handleMasterTouchMoveEvent(point);
        crossBehavior.onUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        super.handleMasterTouchUpEvent(point);
        crossBehavior.onEndUpdate(point, true);
    }

    public void setCustomPointOffset(final PointF customPointOffset) {
        this.customPointOffset = customPointOffset;
    }

    public void setMarkerPlacement(final Placement markerPlacement) {
        this.markerPlacement = markerPlacement;
    }

    public void setOffset(final float offset) {
        this.offset = offset;
    }

    public void setTooltipPosition(final TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    @Override
    protected boolean updateCurrentPoint(final PointF point, final ModifierTouchEventArgs arg) {
        final PointF shiftedPoint;
        // Two pointers give a midpoint with no shift; any other count uses the primary pointer and
        // shifts it.
        if (arg.e.getPointerCount() == 2) {
            shiftedPoint = ShiftTooltipHelper.getMidpoint(arg.e.getX(0), arg.e.getY(0), arg.e.getX(1), arg.e.getY(1));
        } else {
            shiftedPoint = new PointF(arg.e.getX(), arg.e.getY());
            ShiftTooltipHelper.shiftPoint(shiftedPoint, this.getServices().getService(IDisplayMetricsTransformer.class), customPointOffset, markerPlacement, offset);
        }

        IHitTestable modifierSurface = getModifierSurface();
        if (modifierSurface == null) {
            // A null modifier surface means no bounds to convert against, so this fails at once.
            throw new UnsupportedOperationException("ModifierSurface should be not null");
        }
        point.set(shiftedPoint.x, shiftedPoint.y);
        // The shifted point is rewritten relative to the modifier surface, and the result says
        // whether it lies inside its bounds.
        arg.getPointRelativeTo(point, modifierSurface);
        return modifierSurface.isPointWithinBounds(point.x, point.y);
    }
}
