// Stand-in for com.ixvevio.charting.visuals.legend.IxveVioLegend of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.legend;

import android.content.Context;
import android.widget.LinearLayout;

/** The legend view: a row or column whose entries come from its adapter (none are drawn here). */
public class IxveVioLegend extends LinearLayout {
    private SeriesInfoLegendAdapter adapter;
    private int theme;
    private boolean showCheckboxes;
    private boolean showSeriesMarkers;

    public IxveVioLegend(Context context) {
        super(context);
    }

    /** 0 horizontal, 1 vertical, as LinearLayout counts them. */
    public int getLegendOrientation() {
        return getOrientation();
    }

    public void setLegendOrientation(int orientation) {
        setOrientation(orientation);
    }

    public void setAdapter(SeriesInfoLegendAdapter adapter) {
        this.adapter = adapter;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public void setShowCheckboxes(boolean showCheckboxes) {
        this.showCheckboxes = showCheckboxes;
    }

    public void setShowSeriesMarkers(boolean showSeriesMarkers) {
        this.showSeriesMarkers = showSeriesMarkers;
    }
}
