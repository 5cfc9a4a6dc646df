// Stand-in for com.ixvevio.core.utility.touch.ModifierTouchEventArgs of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

public class ModifierTouchEventArgs {
    public MotionEvent e;
    public boolean isHandled;

    public ModifierTouchEventArgs(MotionEvent e) {
        this.e = e;
    }
}
