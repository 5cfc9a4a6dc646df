/*
 * Routes touch down, move and up events to master or slave handlers that subclasses implement.
 * Every event goes through handleTouch. It maps the event into one reused point via
 * updateCurrentPoint, which also says whether the event is a master one, then checks the point
 * with isEnabledAt. It then either runs the matching action or calls clearAll. By default an event
 * is master when its point lies within the modifier surface.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public abstract class MasterSlaveTouchModifierBase extends TouchModifierBase {

    /**
     * One instance reused for every event and handed to the handlers; it starts as NaN and is
     * overwritten by updateCurrentPoint on each accepted event.
     */
    private final PointF currentPoint;

    /**
     * Each action is created once and calls the master or slave variant of its phase, chosen by
     * the Boolean flag.
     */
    private final Action2<PointF, Boolean> moveAction;
    private final Action2<PointF, Boolean> downAction;
    private final Action2<PointF, Boolean> upAction;

    protected MasterSlaveTouchModifierBase() {
        currentPoint = new PointF(Float.NaN, Float.NaN);

        moveAction = new Action2<PointF, Boolean>() {
            @Override
            public void execute(final PointF p2, final Boolean isMasterEvent) {
                if (isMasterEvent) {
                    handleMasterTouchMoveEvent(p2);
                } else {
                    handleSlaveTouchMoveEvent(p2);
                }
            }
        };

        downAction = new Action2<PointF, Boolean>() {
            @Override
            public void execute(final PointF arg1, final Boolean arg2) {
                if (arg2) {
                    handleMasterTouchDownEvent(arg1);
                } else {
                    handleSlaveTouchDownEvent(arg1);
                }
            }
        };

        upAction = new Action2<PointF, Boolean>() {
            @Override
            public void execute(final PointF arg1, final Boolean arg2) {
                if (arg2) {
                    handleMasterTouchUpEvent(arg1);
                } else {
                    handleSlaveTouchUpEvent(arg1);
                }
            }
        };
    }

    private boolean handleTouch(final ModifierTouchEventArgs e, final Action2<PointF, Boolean> action) {
        // A missing modifier surface or a disabled modifier makes the event unhandled without
        // updating currentPoint.
        boolean handled = getModifierSurface() != null && getIsEnabled();

        if (handled) {
            final boolean isMasterEvent = updateCurrentPoint(currentPoint, e);
            handled = isEnabledAt(currentPoint, isMasterEvent);

            if (handled) {
                action.execute(currentPoint, isMasterEvent);
            }
        }

        // Every rejected event, whether for a missing surface, the disabled state or a point
        // outside the allowed area, calls clearAll.
        if (!handled) {
            clearAll();
        }

        return handled;
    }

    protected abstract void clearAll();

    protected abstract void handleMasterTouchDownEvent(final PointF point);

    protected abstract void handleMasterTouchMoveEvent(final PointF point);

    protected abstract void handleMasterTouchUpEvent(final PointF point);

    protected abstract void handleSlaveTouchDownEvent(final PointF point);

    protected abstract void handleSlaveTouchMoveEvent(final PointF point);

    protected abstract void handleSlaveTouchUpEvent(final PointF point);

    protected boolean isEnabledAt(final PointF point, final boolean isMasterEvent) {
        final ILayoutable modifierSurface = getModifierSurface();

        // x must be defined and within [0, width] for every event; y is checked against [0,
        // height] only for master events. For example, on a 400 by 300 surface, (120, 350) is
        // rejected as master but accepted as slave.
        boolean enabled = ComparableUtil.isDefined(point.x) && ComparableUtil.isDefined(point.y) &&
                point.x >= 0 && point.x <= modifierSurface.getLayoutWidth();

        if (isMasterEvent) {
            enabled = enabled &&
                    point.y >= 0 && point.y <= modifierSurface.getLayoutHeight();
        }

        return enabled;
    }

    @Override
    protected void onIsEnabledChanged(final boolean oldValue) {
        super.onIsEnabledChanged(oldValue);
        // setIsEnabled passes the new value in, so this clears when the modifier is switched off.
        if (!oldValue) {
            clearAll();
        }
    }

    @Override
    protected boolean onTouchDown(final ModifierTouchEventArgs e) {
        return handleTouch(e, downAction);
    }

    @Override
    protected boolean onTouchMove(final ModifierTouchEventArgs e) {
        return handleTouch(e, moveAction);
    }

    @Override
    protected boolean onTouchUp(final ModifierTouchEventArgs e) {
        return handleTouch(e, upAction);
    }

    protected boolean updateCurrentPoint(final PointF point, final ModifierTouchEventArgs e) {
        final IHitTestable hitTestable = getModifierSurface();

        if (hitTestable == null) {
            throw new UnsupportedOperationException("ModifierSurface should be not null");
        }

        // Writes the event position relative to the modifier surface into point; a point inside
        // the surface bounds marks the event as master.
        e.setEventPointRelativeTo(point, hitTestable);

        return hitTestable.isPointWithinBounds(point.x, point.y);
    }
}
