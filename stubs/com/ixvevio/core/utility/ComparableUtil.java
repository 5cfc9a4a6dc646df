// Stand-in for com.ixvevio.core.utility.ComparableUtil of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.utility;

import java.util.Date;

public final class ComparableUtil {
    private ComparableUtil() {
    }

    /** False for NaN and infinities. */
    public static boolean isDefined(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /** A number's value, or a date's epoch milliseconds. */
    public static double toDouble(Comparable<?> value) {
        if (value instanceof Date) return ((Date) value).getTime();
        return ((Number) value).doubleValue();
    }
}
