// Stand-in for com.ixvevio.charting.visuals.legend.SeriesInfoLegendAdapter of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.visuals.legend;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.observable.ObservableCollection;

/** The series a legend lists. */
public class SeriesInfoLegendAdapter {
    private final ObservableCollection<SeriesInfo> dataSet = new ObservableCollection<>();

    public ObservableCollection<SeriesInfo> getDataSet() {
        return dataSet;
    }

    /** The entries' values changed in place; the stand-in legend draws none. */
    public void notifyDataSetUpdated() {
    }
}
