// Stand-in for com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries.data;

public class PieRenderPassData extends PieDonutRenderPassDataBase {
}
