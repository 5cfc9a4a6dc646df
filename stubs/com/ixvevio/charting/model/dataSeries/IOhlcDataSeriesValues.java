// Stand-in for com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.model.dataSeries;

import java.util.List;

public interface IOhlcDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries<TX, TY> {
    List<TY> getOpenValues();

    List<TY> getCloseValues();
}
