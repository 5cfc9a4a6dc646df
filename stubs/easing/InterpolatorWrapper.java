// Stand-in for the easing interpolator of the chart library com.ixvevio (renamed; a renderer that cannot be had here): only the members the project's files call.
package easing;

import android.animation.TimeInterpolator;

/** Maps animation progress through the easing curve of type. */
public class InterpolatorWrapper implements TimeInterpolator {
    private final EasingType type;

    public InterpolatorWrapper(EasingType type) {
        this.type = type;
    }

    @Override
    public float getInterpolation(float t) {
        switch (type) {
            case EASE_IN_OUT_EXPO:
                if (t <= 0f) return 0f;
                if (t >= 1f) return 1f;
                if (t < 0.5f) return (float) (Math.pow(2, 20 * t - 10) / 2);
                return (float) ((2 - Math.pow(2, -20 * t + 10)) / 2);
            default:
                return t;
        }
    }
}
