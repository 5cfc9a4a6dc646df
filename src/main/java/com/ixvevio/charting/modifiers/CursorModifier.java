/*
 * Drives a cursor: a tooltip, axis tooltips and a crosshair drawing that follow the finger. The
 * tooltip and axis behaviours go to the base class. The crosshair behaviour is attached, cleared,
 * themed and detached alongside the base, and gets begin, update and end calls after each base
 * touch handler. The touch point comes from updateCurrentPoint, which takes the midpoint of two
 * fingers or a single finger shifted by the marker settings, then maps it into the modifier
 * surface. Slave events move the point down by the surface height before the crosshair sees it.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.CursorCrosshairDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.CursorTooltipBehavior;
import com.ixvevio.charting.modifiers.behaviors.DrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class CursorModifier extends TooltipModifierWithAxisLabelsBase {

    /**
     * Default offset
     */
    private final static float DEFAULT_OFFSET = 50;

    /**
     * Passed with customPointOffset and markerPlacement to ShiftTooltipHelper for single-finger
     * touches; starts at DEFAULT_OFFSET and plays no part in two-finger midpoints.
     */
    private float offset;

    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    /**
     * Styled from the theme's cursor line style in applyThemeProvider and exposed through
     * getCrosshairPaint.
     */
    private final Paint crosshairPaint;

    private final DrawableBehavior crosshairBehavior;

    public CursorModifier() {
        this(R.layout.ixvevio_default_cursor_modifier_tooltip_container);
    }

    public CursorModifier(final int tooltipLayoutId) {
        // Each behaviour is given CursorModifier.class; the axis behaviour needs a double cast
        // because its constructor takes a Class of IChartModifier.
        this(new CursorTooltipBehavior(CursorModifier.class, tooltipLayoutId),
                new AxisTooltipsBehavior((Class<IChartModifier>) (Class) CursorModifier.class),
                new CursorCrosshairDrawableBehavior(CursorModifier.class));
    }

    protected CursorModifier(final CursorTooltipBehavior<?> tooltipBehavior, final AxisTooltipsBehaviorBase<?> axisTooltipsBehavior, final CursorCrosshairDrawableBehavior<?> crosshairBehavior) {
        super(tooltipBehavior, axisTooltipsBehavior);

        crosshairPaint = new Paint();
        this.crosshairBehavior = crosshairBehavior;

        offset = DEFAULT_OFFSET;
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // The theme fills crosshairPaint in place, so anyone holding the paint returned by
        // getCrosshairPaint sees the new style.
        themeProvider.getCursorLineStyle().initPaint(crosshairPaint);
        crosshairBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);

        // The crosshair behaviour is attached only after the base class has attached its services
        // and behaviours.
        ModifierBehavior.attachTo(crosshairBehavior, this, true);
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        crosshairBehavior.clear();
    }

    @Override
    public void detach() {
        // Detaches the crosshair before the base, the reverse of the order used in attachTo.
        crosshairBehavior.detach();
        super.detach();
    }

    public final Paint getCrosshairPaint() {
        return crosshairPaint;
    }

    public final PointF getCustomPointOffset() {
        return customPointOffset;
    }

    public final Placement getMarkerPlacement() {
        return markerPlacement;
    }

    public final float getOffset() {
        return offset;
    }

    public final TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    @Override
    protected void handleMasterTouchDownEvent(final PointF point) {
        super.handleMasterTouchDownEvent(point);

        crosshairBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(final PointF point) {
        super.handleMasterTouchMoveEvent(point);

        crosshairBehavior.onUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(final PointF point) {
        super.handleMasterTouchUpEvent(point);

        crosshairBehavior.onEndUpdate(point, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(final PointF point) {
        super.handleSlaveTouchDownEvent(point);

        // The base handler has already seen the unshifted point. The y offset changes the point
        // passed in, and the next updateCurrentPoint overwrites it.
        point.offset(0, getModifierSurface().getHeight());
        crosshairBehavior.onBeginUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(final PointF point) {
        super.handleSlaveTouchMoveEvent(point);

        point.offset(0, getModifierSurface().getHeight());
        crosshairBehavior.onUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(final PointF point) {
        super.handleSlaveTouchUpEvent(point);

        point.offset(0, getModifierSurface().getHeight());
        crosshairBehavior.onEndUpdate(point, false);
    }

    public final void setCustomPointOffset(final PointF point) {
        customPointOffset = point;
    }

    public void setMarkerPlacement(final Placement value) {
        markerPlacement = value;
    }

    public final void setOffset(final float value) {
        offset = value;
    }

    public final void setTooltipPosition(final TooltipPosition value) {
        tooltipPosition = value;
    }

    @Override
    protected boolean updateCurrentPoint(final PointF point, final ModifierTouchEventArgs e) {
        final PointF result;

        // With exactly two pointers, ShiftTooltipHelper.getMidpoint builds the point from both
        // fingers and no shift is applied. Any other count takes the primary pointer's coordinates
        // and shifts them by customPointOffset, markerPlacement and offset.
        if (e.e.getPointerCount() == 2) {
            result = ShiftTooltipHelper.getMidpoint(e.e.getX(0), e.e.getY(0), e.e.getX(1), e.e.getY(1));
        } else {
            result = new PointF(e.e.getX(), e.e.getY());
            ShiftTooltipHelper.shiftPoint(result, getServices().getService(IDisplayMetricsTransformer.class), customPointOffset, markerPlacement, offset);
        }

        // The result is copied into the caller's point so the same instance is reused across
        // events.
        point.set(result.x, result.y);

        final IHitTestable hitTestable = getModifierSurface();

        if (hitTestable == null) {
            throw new UnsupportedOperationException("ModifierSurface should be not null");
        }

        // Converts the point into modifier-surface coordinates; the in-bounds test on the
        // converted point decides whether the event is treated as master.
        e.getPointRelativeTo(point, hitTestable);

        return hitTestable.isPointWithinBounds(point.x, point.y);
    }
}
