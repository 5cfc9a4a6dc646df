// Stand-in for com.ixvevio.core.framework.ISuspendableWithLock of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.framework;

import java.util.concurrent.locks.ReadWriteLock;

public interface ISuspendableWithLock extends ISuspendable {
    ReadWriteLock getLock();
}
