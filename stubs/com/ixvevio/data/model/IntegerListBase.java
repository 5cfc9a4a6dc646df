// Stand-in for com.ixvevio.data.model.IntegerListBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixvevio.data.numerics.SearchMode;
import java.util.AbstractList;
import java.util.Collection;

/**
 * A list of Integer values kept in a int array. A list stores with either name of each operation
 * (append or add, appendArray or addRange, insertArray or insertRange, replace or replaceAt,
 * overwrite or overwriteRange) and overrides that one.
 */
public abstract class IntegerListBase extends AbstractList<Integer> implements ISciList<Integer>, Parcelable {
    protected int[] items;
    protected int count;
    protected int version;

    protected IntegerListBase(int capacity) {
        items = createArray(capacity);
    }

    protected int[] createArray(int size) {
        return new int[size];
    }

    protected int[] allocateArray(int size) {
        return createArray(size);
    }

    protected abstract int getItemAt(int index);

    @Override
    protected abstract void removeRange(int index, int count);

    protected abstract boolean insert(int index, int value);

    protected boolean append(int value) {
        return add(value);
    }

    protected boolean add(int value) {
        throw new UnsupportedOperationException();
    }

    protected boolean appendArray(int[] values, int count) {
        return addRange(values, count);
    }

    protected boolean addRange(int[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected boolean insertArray(int index, int[] values, int count) {
        return insertRange(index, values, count);
    }

    protected boolean insertRange(int index, int[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected int replace(int index, int value) {
        return replaceAt(index, value);
    }

    protected int replaceAt(int index, int value) {
        throw new UnsupportedOperationException();
    }

    protected void overwrite(int index, int[] values, int count) {
        overwriteRange(index, values, count);
    }

    protected void overwriteRange(int index, int[] values, int count) {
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
    public Integer get(int index) {
        checkIndex(index);
        int value = getItemAt(index);
        return value;
    }

    @Override
    public boolean add(Integer value) {
        return append(value);
    }

    @Override
    public void add(int index, Integer value) {
        if (index < 0 || index > count) throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        insert(index, value);
    }

    @Override
    public Integer set(int index, Integer value) {
        checkIndex(index);
        return replace(index, value);
    }

    @Override
    public Integer remove(int index) {
        Integer old = get(index);
        removeRange(index, 1);
        return old;
    }

    private static int[] toArray(Collection<? extends Integer> values) {
        int[] array = new int[values.size()];
        int i = 0;
        for (Integer value : values) array[i++] = value;
        return array;
    }

    @Override
    public boolean addAll(Collection<? extends Integer> values) {
        return appendArray(toArray(values), values.size());
    }

    @Override
    public boolean addAll(int index, Collection<? extends Integer> values) {
        return insertArray(index, toArray(values), values.size());
    }

    @Override
    public int[] getItemsArray(boolean linearize) {
        return items;
    }

    /** Searches with the sort order the list finds in its values. */
    public int findIndex(Integer value, SearchMode mode) {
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
