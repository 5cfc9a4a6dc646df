// Stand-in for com.ixvevio.core.observable.CollectionChangedEventArgs of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.observable;

import java.util.List;

/** The items a change added to a collection and those it removed. */
public class CollectionChangedEventArgs<T> {
    private final List<T> newItems;
    private final List<T> oldItems;

    public CollectionChangedEventArgs(List<T> newItems, List<T> oldItems) {
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    public List<T> getNewItems() {
        return newItems;
    }

    public List<T> getOldItems() {
        return oldItems;
    }
}
