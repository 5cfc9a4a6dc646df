// Stand-in for com.ixvevio.core.utility.touch.ReceiveMotionEventsBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.utility.touch;

/** Base of the chart parts that receive touches. */
public abstract class ReceiveMotionEventsBase {
    protected static final String TAG = "ChartModifier";
}
