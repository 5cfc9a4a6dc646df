// Stand-in for com.ixvevio.core.utility.ListUtil of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.utility;

import java.util.List;

public final class ListUtil {
    private ListUtil() {
    }

    /** Adds item unless the list already holds that very item. */
    public static <T> void safeAddExact(List<T> list, T item) {
        for (T existing : list) {
            if (existing == item) return;
        }
        list.add(item);
    }

    public static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    public static <T> T lastOrDefault(List<T> list) {
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }
}
