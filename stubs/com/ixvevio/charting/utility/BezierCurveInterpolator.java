// Stand-in for com.ixvevio.charting.utility.BezierCurveInterpolator of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.charting.utility;

import android.graphics.PointF;

/** A cubic bezier curve from start to end with the control points a and b. */
public class BezierCurveInterpolator {
    public final PointF start = new PointF();
    public final PointF end = new PointF();
    public final PointF a = new PointF();
    public final PointF b = new PointF();

    private static float at(float t, float p0, float p1, float p2, float p3) {
        float u = 1 - t;
        return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
    }

    /** The y of the curve at x, or NaN when x is outside the curve. */
    public float getY(float x) {
        float low = 0f;
        float high = 1f;
        boolean increasing = end.x >= start.x;
        if (x < Math.min(start.x, end.x) || x > Math.max(start.x, end.x)) return Float.NaN;
        for (int i = 0; i < 40; i++) {
            float t = (low + high) / 2;
            float curveX = at(t, start.x, a.x, b.x, end.x);
            if ((curveX < x) == increasing) low = t;
            else high = t;
        }
        return at((low + high) / 2, start.y, a.y, b.y, end.y);
    }
}
