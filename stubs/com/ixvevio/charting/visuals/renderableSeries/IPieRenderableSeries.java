// Stand-in for com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;

public interface IPieRenderableSeries {
    Context getContext();
}
