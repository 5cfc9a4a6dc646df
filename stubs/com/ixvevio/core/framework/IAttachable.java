// Stand-in for com.ixvevio.core.framework.IAttachable of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

import com.ixvevio.core.IServiceContainer;

public interface IAttachable {
    void attachTo(IServiceContainer services);

    void detach();

    boolean isAttached();
}
