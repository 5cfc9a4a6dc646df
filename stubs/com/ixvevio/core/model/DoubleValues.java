// Stand-in for com.ixvevio.core.model.DoubleValues of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.core.model;

import java.util.Arrays;

public class DoubleValues {
    private double[] items = new double[16];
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

    public double get(int index) {
        return items[index];
    }

    public double[] getItemsArray() {
        return items;
    }

    public void add(double value) {
        setSize(size + 1);
        items[size - 1] = value;
    }

    public void add(double[] values) {
        int start = size;
        setSize(size + values.length);
        System.arraycopy(values, 0, items, start, values.length);
    }
}
