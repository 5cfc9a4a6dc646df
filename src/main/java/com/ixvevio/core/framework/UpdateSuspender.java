/*
 * Tracks nested update suspensions through the target's shared atomic counter. Construction
 * increments the counter, dispose decrements it, and the suspender that brings it to zero calls
 * resumeUpdates if its resume flag is set. The static using helpers run a block inside the
 * AutoCloseable from suspendUpdates, and the lock variant also holds the write lock. Both pass any
 * exception to the debug logger instead of throwing it.
 */
package com.ixvevio.core.framework;

import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.concurrent.locks.Lock;

public final class UpdateSuspender extends DisposableBase implements IUpdateSuspender
{
    private final ISuspendable suspendable;

    private boolean resumeTargetOnClose;

    public static void using(ISuspendable suspendable, Runnable runnable)
    {
        try (AutoCloseable ignored = suspendable.suspendUpdates())
        {
            runnable.run();
        }
        catch (Exception e)
        {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    public static void using(ISuspendableWithLock suspendable, Runnable runnable)
    {
        try (AutoCloseable ignored = suspendable.suspendUpdates())
        {
            // The lock is taken after suspending and released before the suspension closes.
            Lock lock = suspendable.getLock().writeLock();
            lock.lock();
            try
            {
                runnable.run();
            }
            finally
            {
                lock.unlock();
            }
        }
        catch (Exception e)
        {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    @Override
    public boolean isSuspended() {
        return getIsSuspended(suspendable);
    }

    public static boolean getIsSuspended(ISuspendable target)
    {
        return target.getUpdateSuspenderCount().get() != 0;
    }

    public UpdateSuspender(ISuspendable suspendable)
    {
        this.suspendable = suspendable;
        this.resumeTargetOnClose = true;

        suspendable.getUpdateSuspenderCount().incrementAndGet();
    }

    public void dispose()
    {
        // For example, two nested suspenders raise the count to 2; the inner dispose leaves 1, and
        // the outer reaches 0 and resumes the target.
        if (suspendable.getUpdateSuspenderCount().decrementAndGet() == 0 && resumeTargetOnClose)
            suspendable.resumeUpdates(this);
    }

    public final boolean getResumeTargetOnClose()
    {
        return resumeTargetOnClose;
    }

    public final void setResumeTargetOnClose(boolean resumeTargetOnClose)
    {
        this.resumeTargetOnClose = resumeTargetOnClose;
    }
}
