// Stand-in for com.ixvevio.data.model.ISmartList of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

/** A list that works out by itself whether its values are sorted. */
public interface ISmartList<T extends Comparable<T>> {
    int findIndex(double value, SearchMode mode);

    boolean isDataEvenlySpaced();

    boolean isDataSortedAscending();
}
