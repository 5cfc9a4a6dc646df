// Stand-in for com.ixvevio.core.utility.touch.ModifierTouchEventArgs of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.utility.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import com.ixvevio.core.framework.IHitTestable;

public class ModifierTouchEventArgs {
    public MotionEvent e;
    public boolean isHandled;

    public ModifierTouchEventArgs(MotionEvent e) {
        this.e = e;
    }

    /** Puts the event position into point, in the coordinates of the surface the event came to. */
    public void setEventPointRelativeTo(PointF point, IHitTestable relativeTo) {
        point.set(e.getX(), e.getY());
    }

    /** Moves point from the event's coordinates into relativeTo's: events come to the surface itself, so it stays. */
    public void getPointRelativeTo(PointF point, IHitTestable relativeTo) {
    }
}
