// Stand-in for com.ixvevio.core.observable.ProjectionCollection of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.observable;

import com.ixvevio.core.common.Func1;
import java.util.IdentityHashMap;
import java.util.Map;

/** Holds one projected item for each item of a source collection, following its adds and removes. */
public class ProjectionCollection<TSource, TResult> extends ObservableCollection<TResult> {
    private final Func1<TSource, TResult> projection;
    private final Map<TSource, TResult> projected = new IdentityHashMap<>();
    private final CollectionObserver<TSource> sourceObserver = (collection, args) -> {
        for (TSource item : args.getOldItems()) remove(projected.remove(item));
        for (TSource item : args.getNewItems()) addProjectionOf(item);
    };
    private ObservableCollection<TSource> source;

    public ProjectionCollection(Func1<TSource, TResult> projection) {
        this.projection = projection;
    }

    public final void setSourceCollection(ObservableCollection<TSource> source) {
        if (this.source != null) this.source.removeObserver(sourceObserver);
        projected.clear();
        clear();
        this.source = source;
        if (source == null) return;
        for (TSource item : source) addProjectionOf(item);
        source.addObserver(sourceObserver);
    }

    private void addProjectionOf(TSource item) {
        TResult result = projection.func(item);
        projected.put(item, result);
        add(result);
    }
}
