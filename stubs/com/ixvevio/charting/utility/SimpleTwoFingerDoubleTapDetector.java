// Stand-in for com.ixvevio.charting.utility.SimpleTwoFingerDoubleTapDetector of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.utility;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

/** Tells the listener when two fingers tap twice in a row. */
public class SimpleTwoFingerDoubleTapDetector {
    public interface OnTwoFingerDoubleTapListener {
        void onTwoFingerDoubleTap();
    }

    private static final long TIMEOUT = ViewConfiguration.getDoubleTapTimeout() + 100;
    private final OnTwoFingerDoubleTapListener listener;
    private long firstDownTime;
    private boolean separateTouches;
    private int twoFingerTapCount;

    public SimpleTwoFingerDoubleTapDetector(OnTwoFingerDoubleTapListener listener) {
        this.listener = listener;
    }

    private void reset(long time) {
        firstDownTime = time;
        separateTouches = false;
        twoFingerTapCount = 0;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (firstDownTime == 0 || event.getEventTime() - firstDownTime > TIMEOUT) reset(event.getDownTime());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) twoFingerTapCount++;
                else firstDownTime = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (!separateTouches) separateTouches = true;
                else if (twoFingerTapCount == 2 && event.getEventTime() - firstDownTime < TIMEOUT) {
                    listener.onTwoFingerDoubleTap();
                    firstDownTime = 0;
                    return true;
                }
        }
        return false;
    }
}
