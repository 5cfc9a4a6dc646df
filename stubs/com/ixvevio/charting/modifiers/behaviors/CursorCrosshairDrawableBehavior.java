// Stand-in for com.ixvevio.charting.modifiers.behaviors.CursorCrosshairDrawableBehavior of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;

/** Draws a cursor's crosshair lines. */
public class CursorCrosshairDrawableBehavior<T extends IChartModifier> extends DrawableBehavior<T> {
    public CursorCrosshairDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }
}
