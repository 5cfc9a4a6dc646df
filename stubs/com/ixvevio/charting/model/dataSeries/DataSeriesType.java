// Stand-in for com.ixvevio.charting.model.dataSeries.DataSeriesType of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.model.dataSeries;

public enum DataSeriesType {
    Xy,
    Xyy,
    Hlc,
    Ohlc,
    Xyz,
}
