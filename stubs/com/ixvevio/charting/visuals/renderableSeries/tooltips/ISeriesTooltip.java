// Stand-in for com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

/** The tooltip view of one series. */
public interface ISeriesTooltip {
}
