// Stand-in for com.ixvevio.core.utility.Dispatcher of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.utility;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class Dispatcher {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Dispatcher() {
    }

    /** Now when called on the main thread, else as soon as it is free. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run();
        else MAIN.post(runnable);
    }

    public static void postOnUiThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
