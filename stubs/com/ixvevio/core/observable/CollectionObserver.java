// Stand-in for com.ixvevio.core.observable.CollectionObserver of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.observable;

public interface CollectionObserver<T> {
    void onCollectionChanged(ObservableCollection<T> collection, CollectionChangedEventArgs<T> args);
}
