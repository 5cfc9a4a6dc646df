// Stand-in for com.ixvevio.charting.modifiers.Placement of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

/** Where a tooltip's point is moved from the touch. */
public enum Placement {
    Top
}
