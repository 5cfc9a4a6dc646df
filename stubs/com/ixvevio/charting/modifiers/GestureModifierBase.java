// Stand-in for com.ixvevio.charting.modifiers.GestureModifierBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

import android.view.GestureDetector;
import android.view.MotionEvent;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** A modifier that reads gestures (tap, long press, scroll, fling) from the touches it gets. */
public abstract class GestureModifierBase extends ChartModifierBase implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);
        if (args == null || args.e == null || getContext() == null) return;
        if (gestureDetector == null) gestureDetector = new GestureDetector(getContext(), this);
        args.isHandled |= gestureDetector.onTouchEvent(args.e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
