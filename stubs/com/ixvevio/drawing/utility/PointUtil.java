// Stand-in for com.ixvevio.drawing.utility.PointUtil of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.drawing.utility;

public final class PointUtil {
    private PointUtil() {
    }

    public static boolean isInBounds(float x, float y, float left, float top, float right, float bottom) {
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /** The distance from (x, y) to the segment from (x1, y1) to (x2, y2). */
    public static float distanceFromLineSegment(float x, float y, float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0 ? 0 : ((x - x1) * dx + (y - y1) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return (float) Math.hypot(x - (x1 + t * dx), y - (y1 + t * dy));
    }
}
