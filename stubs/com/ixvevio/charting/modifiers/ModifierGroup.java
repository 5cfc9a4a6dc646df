// Stand-in for com.ixvevio.charting.modifiers.ModifierGroup of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** Passes each touch on to its child modifiers, in order. */
public class ModifierGroup extends ChartModifierBase {
    private final ChartModifierCollection childModifiers = new ChartModifierCollection(services);

    public ChartModifierCollection getChildModifiers() {
        return childModifiers;
    }

    protected boolean isTouchArgsValidForModifier(ModifierTouchEventArgs args, IChartModifier modifier) {
        return modifier.getIsEnabled() && (!args.isHandled || modifier.getReceiveHandledEvents());
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);
        for (IChartModifier modifier : childModifiers) {
            if (isTouchArgsValidForModifier(args, modifier)) modifier.onTouch(args);
        }
    }
}
