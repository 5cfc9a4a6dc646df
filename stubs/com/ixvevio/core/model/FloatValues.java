// Stand-in for com.ixvevio.core.model.FloatValues of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.model;

import java.util.Arrays;

public class FloatValues {
    private float[] items = new float[0];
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

    public float get(int index) {
        return items[index];
    }

    public float[] getItemsArray() {
        return items;
    }

    public void add(float value) {
        setSize(size + 1);
        items[size - 1] = value;
    }

    public void disposeItems() {
        items = new float[0];
        size = 0;
    }
}
