/*
 * Supplies disposable types with null-tolerant disposal helpers and routes try-with-resources
 * close to dispose. The List, SparseArray and Map overloads pass each element to the single-object
 * helper, which skips null entries. They then clear the container so that it no longer holds the
 * disposed objects.
 */
package com.ixvevio.core.framework;

import android.util.SparseArray;

import java.util.List;
import java.util.Map;

public abstract class DisposableBase implements IDisposable
{
    public static void tryDispose(IDisposable disposable)
    {
        if (disposable != null)
            disposable.dispose();
    }
    public static <T extends IDisposable> void tryDispose(List<T> disposables)
    {
        int count = disposables.size();

        for (int i = 0; i < count; i++)
            tryDispose(disposables.get(i));

        disposables.clear();
    }

    public static <T extends IDisposable> void tryDispose(SparseArray<T> disposables)
    {
        int count = disposables.size();

        for (int i = 0; i < count; i++)
            tryDispose(disposables.valueAt(i));

        disposables.clear();
    }

    public static <T extends IDisposable> void tryDispose(Map<?, T> disposables)
    {
        for (T disposable : disposables.values())
        {
            tryDispose(disposable);
        }

        disposables.clear();
    }

    @Override
    public final void close() throws Exception
    {
        // Because close only calls dispose, a subclass used in try-with-resources is disposed when
        // the block exits.
        dispose();
    }
}
