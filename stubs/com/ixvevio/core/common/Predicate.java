// Stand-in for com.ixvevio.core.common.Predicate of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.common;

public interface Predicate<T> {
    boolean select(T item);
}
