// Stand-in for com.ixvevio.core.observable.CollectionChangedEventArgs of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.observable;

public class CollectionChangedEventArgs<T> {
}
