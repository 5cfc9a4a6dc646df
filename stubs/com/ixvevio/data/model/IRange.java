// Stand-in for com.ixvevio.data.model.IRange of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

/** A min..max range of axis values; the AsDouble forms give both ends as numbers. */
public interface IRange {
    Comparable getMin();

    Comparable getMax();

    Comparable getDiff();

    double getMinAsDouble();

    double getMaxAsDouble();

    void setMinMaxDouble(double min, double max);
}
