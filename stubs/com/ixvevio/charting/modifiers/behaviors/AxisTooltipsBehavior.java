// Stand-in for com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;

public class AxisTooltipsBehavior<T extends IChartModifier> extends AxisTooltipsBehaviorBase<T> {
    public AxisTooltipsBehavior(Class<T> modifierType) {
        super(modifierType);
    }
}
