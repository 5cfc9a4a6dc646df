// Stand-in for com.ixvevio.drawing.utility.PointUtil of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.utility;

public final class PointUtil {
    private PointUtil() {
    }

    public static boolean isInBounds(float x, float y, float left, float top, float right, float bottom) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }
}
