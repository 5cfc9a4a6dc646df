// Stand-in for com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;

/** Shows the tooltips of the series under a point. */
public abstract class TooltipBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> {
    protected TooltipBehaviorBase(Class<T> modifierType) {
        super(modifierType);
    }
}
