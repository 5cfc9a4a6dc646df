// Stand-in for com.ixvevio.charting.modifiers.behaviors.CursorTooltipBehavior of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;

/** The tooltip of a cursor. */
public class CursorTooltipBehavior<T extends IChartModifier> extends TooltipBehavior<T> {
    public CursorTooltipBehavior(Class<T> modifierType, int tooltipLayoutId) {
        super(modifierType, tooltipLayoutId);
    }
}
