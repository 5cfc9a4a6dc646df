// Stand-in for com.ixvevio.core.observable.ObservableCollection of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A list that tells its observers which items were added and removed. */
public class ObservableCollection<T> extends ArrayList<T> {
    private final List<CollectionObserver<T>> observers = new ArrayList<>();

    public final void addObserver(CollectionObserver<T> observer) {
        observers.add(observer);
    }

    public final void removeObserver(CollectionObserver<T> observer) {
        observers.remove(observer);
    }

    private void notifyObservers(List<T> newItems, List<T> oldItems) {
        CollectionChangedEventArgs<T> args = new CollectionChangedEventArgs<>(newItems, oldItems);
        for (CollectionObserver<T> observer : new ArrayList<>(observers)) observer.onCollectionChanged(this, args);
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        notifyObservers(Collections.singletonList(item), Collections.<T>emptyList());
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean remove(Object item) {
        if (!super.remove(item)) return false;
        notifyObservers(Collections.<T>emptyList(), Collections.singletonList((T) item));
        return true;
    }

    @Override
    public void clear() {
        List<T> oldItems = new ArrayList<>(this);
        super.clear();
        if (!oldItems.isEmpty()) notifyObservers(Collections.<T>emptyList(), oldItems);
    }
}
