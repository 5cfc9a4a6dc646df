// Stand-in for com.ixvevio.charting.modifiers.behaviors.ModifierBehavior of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;
import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;

/** A part of a modifier that follows its touches; this stand-in draws nothing. */
public abstract class ModifierBehavior<T extends IChartModifier> {
    protected final Class<T> modifierType;
    protected IChartModifier modifier;
    private boolean isEnabled;

    protected ModifierBehavior(Class<T> modifierType) {
        this.modifierType = modifierType;
    }

    public static void attachTo(ModifierBehavior<?> behavior, IChartModifier modifier, boolean isEnabled) {
        behavior.modifier = modifier;
        behavior.setIsEnabled(isEnabled);
    }

    public void detach() {
        clear();
        modifier = null;
    }

    public final void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    public void clear() {
    }

    public void onBeginUpdate(PointF point, boolean isMasterEvent) {
    }

    public void onUpdate(PointF point, boolean isMasterEvent) {
    }

    public void onEndUpdate(PointF point, boolean isMasterEvent) {
    }
}
