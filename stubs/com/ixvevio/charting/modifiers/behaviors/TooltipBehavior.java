// Stand-in for com.ixvevio.charting.modifiers.behaviors.TooltipBehavior of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;

/** Shows tooltips inside the container that tooltipLayoutId lays out. */
public class TooltipBehavior<T extends IChartModifier> extends TooltipBehaviorBase<T> {
    protected final int tooltipLayoutId;

    public TooltipBehavior(Class<T> modifierType, int tooltipLayoutId) {
        super(modifierType);
        this.tooltipLayoutId = tooltipLayoutId;
    }
}
