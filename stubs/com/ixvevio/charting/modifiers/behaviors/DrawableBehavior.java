// Stand-in for com.ixvevio.charting.modifiers.behaviors.DrawableBehavior of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;

/** A behaviour that draws over the chart (nothing in this stand-in). */
public abstract class DrawableBehavior<T extends IChartModifier> extends ModifierBehavior<T> {
    protected DrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }
}
