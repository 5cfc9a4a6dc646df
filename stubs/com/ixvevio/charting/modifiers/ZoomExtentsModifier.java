// Stand-in for com.ixvevio.charting.modifiers.ZoomExtentsModifier of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

/** Shows all the data again after a double tap. */
public class ZoomExtentsModifier extends GestureModifierBase {
}
