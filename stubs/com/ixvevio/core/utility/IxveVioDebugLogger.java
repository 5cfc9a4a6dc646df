// Stand-in for com.ixvevio.core.utility.IxveVioDebugLogger of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.utility;

import android.util.Log;

public final class IxveVioDebugLogger {
    private static final IxveVioDebugLogger INSTANCE = new IxveVioDebugLogger();

    public static IxveVioDebugLogger instance() {
        return INSTANCE;
    }

    public void handleException(Throwable e) {
        Log.e("IxveVio", "chart error", e);
    }
}
