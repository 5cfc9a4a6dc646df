// Stand-in for com.ixvevio.data.model.DoubleListBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixvevio.data.numerics.SearchMode;
import java.util.AbstractList;
import java.util.Collection;

/**
 * A list of Double values kept in a double array. A list stores with either name of each operation
 * (append or add, appendArray or addRange, insertArray or insertRange, replace or replaceAt,
 * overwrite or overwriteRange) and overrides that one.
 */
public abstract class DoubleListBase extends AbstractList<Double> implements ISciList<Double>, Parcelable {
    protected double[] items;
    protected int count;
    protected int version;

    protected DoubleListBase(int capacity) {
        items = createArray(capacity);
    }

    protected double[] createArray(int size) {
        return new double[size];
    }

    protected double[] allocateArray(int size) {
        return createArray(size);
    }

    protected abstract double getItemAt(int index);

    @Override
    protected abstract void removeRange(int index, int count);

    protected abstract boolean insert(int index, double value);

    protected boolean append(double value) {
        return add(value);
    }

    protected boolean add(double value) {
        throw new UnsupportedOperationException();
    }

    protected boolean appendArray(double[] values, int count) {
        return addRange(values, count);
    }

    protected boolean addRange(double[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected boolean insertArray(int index, double[] values, int count) {
        return insertRange(index, values, count);
    }

    protected boolean insertRange(int index, double[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected double replace(int index, double value) {
        return replaceAt(index, value);
    }

    protected double replaceAt(int index, double value) {
        throw new UnsupportedOperationException();
    }

    protected void overwrite(int index, double[] values, int count) {
        overwriteRange(index, values, count);
    }

    protected void overwriteRange(int index, double[] values, int count) {
        throw new UnsupportedOperationException();
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= count) throw new IndexOutOfBoundsException("index " + index + ", size " + count);
    }

    @Override
    public int size() {
        return count;
    }

    @Override
    public Double get(int index) {
        checkIndex(index);
        double value = getItemAt(index);
        return value;
    }

    @Override
    public boolean add(Double value) {
        return append(value);
    }

    @Override
    public void add(int index, Double value) {
        if (index < 0 || index > count) throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        insert(index, value);
    }

    @Override
    public Double set(int index, Double value) {
        checkIndex(index);
        return replace(index, value);
    }

    @Override
    public Double remove(int index) {
        Double old = get(index);
        removeRange(index, 1);
        return old;
    }

    private static double[] toArray(Collection<? extends Double> values) {
        double[] array = new double[values.size()];
        int i = 0;
        for (Double value : values) array[i++] = value;
        return array;
    }

    @Override
    public boolean addAll(Collection<? extends Double> values) {
        return appendArray(toArray(values), values.size());
    }

    @Override
    public boolean addAll(int index, Collection<? extends Double> values) {
        return insertArray(index, toArray(values), values.size());
    }

    @Override
    public double[] getItemsArray(boolean linearize) {
        return items;
    }

    /** Searches with the sort order the list finds in its values. */
    public int findIndex(Double value, SearchMode mode) {
        return findIndex(value, mode, isSortedAscending(0, count));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        for (int i = 0; i < count; i++) dest.writeDouble(getItemAt(i));
    }
}
