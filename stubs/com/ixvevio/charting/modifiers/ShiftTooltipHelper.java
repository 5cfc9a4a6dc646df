// Stand-in for com.ixvevio.charting.modifiers.ShiftTooltipHelper of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.util.TypedValue;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;

/** Moves a touch point away from the finger, so the tooltip there stays visible. */
public final class ShiftTooltipHelper {
    private ShiftTooltipHelper() {
    }

    public static PointF getMidpoint(float x1, float y1, float x2, float y2) {
        return new PointF((x1 + x2) / 2f, (y1 + y2) / 2f);
    }

    /** Moves point by customPointOffset when given, else offset dp above it (Top). */
    public static void shiftPoint(PointF point, IDisplayMetricsTransformer transformer, PointF customPointOffset, Placement placement, float offset) {
        if (customPointOffset != null) {
            point.offset(customPointOffset.x, customPointOffset.y);
        } else if (placement == Placement.Top) {
            point.offset(0, -(transformer != null ? transformer.transformDimension(TypedValue.COMPLEX_UNIT_DIP, offset) : offset));
        }
    }
}
