// Stand-in for com.ixvevio.charting.model.dataSeries.IDataSeries of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.data.numerics.IMath;

public interface IDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> {
    IReadWriteLock getLock();

    String getSeriesName();

    DataSeriesType getDataSeriesType();

    IMath getXMath();

    IMath getYMath();

    int getCount();

    /** The x value at index as a number (epoch milliseconds for dates). */
    double getXAsDouble(int index);

    double getYAsDouble(int index);
}
