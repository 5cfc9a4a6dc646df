// Stand-in for com.ixvevio.core.framework.ISuspendable of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

import java.util.concurrent.atomic.AtomicInteger;

public interface ISuspendable {
    IUpdateSuspender suspendUpdates();

    void resumeUpdates(IUpdateSuspender suspender);

    AtomicInteger getUpdateSuspenderCount();
}
