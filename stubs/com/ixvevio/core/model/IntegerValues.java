// Stand-in for com.ixvevio.core.model.IntegerValues of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.model;

import java.util.Arrays;

public class IntegerValues {
    private int[] items = new int[16];
    private int size;

    public int size() {
        return size;
    }

    public void clear() {
        size = 0;
    }

    public void setSize(int newSize) {
        if (newSize > items.length) items = Arrays.copyOf(items, Math.max(newSize, items.length * 2));
        size = newSize;
    }

    public int get(int index) {
        return items[index];
    }

    public int[] getItemsArray() {
        return items;
    }

    public void add(int value) {
        setSize(size + 1);
        items[size - 1] = value;
    }
}
