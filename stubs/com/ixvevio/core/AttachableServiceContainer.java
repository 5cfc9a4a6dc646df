// Stand-in for com.ixvevio.core.AttachableServiceContainer of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core;

import java.util.HashMap;
import java.util.Map;

/** Its own services, then those of the container it is attached to. */
public class AttachableServiceContainer implements IServiceContainer {
    private final Map<Class<?>, Object> services = new HashMap<>();
    private IServiceContainer parent;

    @Override
    public <T> T getService(Class<T> type) {
        Object own = services.get(type);
        if (own != null) return type.cast(own);
        return parent != null ? parent.getService(type) : null;
    }

    @Override
    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    public void attachTo(IServiceContainer parent) {
        this.parent = parent;
    }

    public void detach() {
        parent = null;
    }

    public boolean isAttached() {
        return parent != null;
    }
}
