// Stand-in for com.ixvevio.charting.modifiers.ZoomPanModifier of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.ClipMode;

/** Pans the chart with a drag; the stand-in does not move the axes. */
public class ZoomPanModifier extends GestureModifierBase {
    private ClipMode clipModeX = ClipMode.None;

    public ClipMode getClipModeX() {
        return clipModeX;
    }

    public void setClipModeX(ClipMode clipModeX) {
        this.clipModeX = clipModeX;
    }
}
