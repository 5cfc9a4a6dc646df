// Stand-in for com.ixvevio.charting.modifiers.TooltipPosition of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

/** Where a tooltip stands beside its point. */
public enum TooltipPosition {
    TopRight
}
