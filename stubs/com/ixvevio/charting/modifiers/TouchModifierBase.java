// Stand-in for com.ixvevio.charting.modifiers.TouchModifierBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/** A modifier that handles touch down, move and up itself. */
public abstract class TouchModifierBase extends ChartModifierBase {
    protected boolean onTouchDown(ModifierTouchEventArgs e) {
        return false;
    }

    protected boolean onTouchMove(ModifierTouchEventArgs e) {
        return false;
    }

    protected boolean onTouchUp(ModifierTouchEventArgs e) {
        return false;
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);
        if (args == null || args.e == null) return;
        switch (args.e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                args.isHandled |= onTouchDown(args);
                break;
            case MotionEvent.ACTION_MOVE:
                args.isHandled |= onTouchMove(args);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                args.isHandled |= onTouchUp(args);
                break;
        }
    }
}
