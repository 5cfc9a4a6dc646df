// Stand-in for com.ixvevio.charting.modifiers.behaviors.CrossDrawableBehavior of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Paint;
import com.ixvevio.charting.modifiers.IChartModifier;

/** Draws a cross at a tooltip's point with tooltipPointMarkerPaint. */
public class CrossDrawableBehavior<T extends IChartModifier> extends DrawableBehavior<T> {
    public final Paint tooltipPointMarkerPaint = new Paint();

    public CrossDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }
}
