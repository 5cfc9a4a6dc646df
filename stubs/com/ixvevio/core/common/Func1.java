// Stand-in for com.ixvevio.core.common.Func1 of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.common;

public interface Func1<T, TResult> {
    TResult func(T arg);
}
