// Stand-in for com.ixvevio.core.IServiceContainer of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core;

public interface IServiceContainer {
    <T> T getService(Class<T> type);

    <T> void registerService(Class<T> type, T service);
}
