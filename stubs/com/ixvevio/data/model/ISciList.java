// Stand-in for com.ixvevio.data.model.ISciList of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;
import java.util.List;

/** A list of chart values kept in a primitive array. */
public interface ISciList<T extends Comparable<T>> extends List<T> {
    int getStartIndex();

    Object getItemsArray(boolean linearize);

    int findIndex(T value, SearchMode mode, boolean isSorted);

    int findIndex(double value, SearchMode mode, boolean isSorted);

    void getDoubleValues(DoubleValues output, IntegerValues indices);

    void getDoubleValues(DoubleValues output, int startIndex, int size);

    boolean containsNaN(int start, int count);

    /** The step between the values, or -1 when they are not evenly spaced. */
    double isEvenlySpaced(int start, int count, double tolerance);

    boolean isSortedAscending(int start, int count);
}
