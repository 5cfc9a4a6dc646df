// Stand-in for com.ixvevio.charting.modifiers.PieChartTooltipModifier of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

/** Shows a tooltip for the touched pie slice. */
public class PieChartTooltipModifier extends TouchModifierBase {
}
