// Stand-in for com.ixvevio.data.model.LongListBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixvevio.data.numerics.SearchMode;
import java.util.AbstractList;
import java.util.Collection;

/**
 * A list of Long values kept in a long array. A list stores with either name of each operation
 * (append or add, appendArray or addRange, insertArray or insertRange, replace or replaceAt,
 * overwrite or overwriteRange) and overrides that one.
 */
public abstract class LongListBase extends AbstractList<Long> implements ISciList<Long>, Parcelable {
    protected long[] items;
    protected int count;
    protected int version;

    protected LongListBase(int capacity) {
        items = createArray(capacity);
    }

    protected long[] createArray(int size) {
        return new long[size];
    }

    protected long[] allocateArray(int size) {
        return createArray(size);
    }

    protected abstract long getItemAt(int index);

    @Override
    protected abstract void removeRange(int index, int count);

    protected abstract boolean insert(int index, long value);

    protected boolean append(long value) {
        return add(value);
    }

    protected boolean add(long value) {
        throw new UnsupportedOperationException();
    }

    protected boolean appendArray(long[] values, int count) {
        return addRange(values, count);
    }

    protected boolean addRange(long[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected boolean insertArray(int index, long[] values, int count) {
        return insertRange(index, values, count);
    }

    protected boolean insertRange(int index, long[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected long replace(int index, long value) {
        return replaceAt(index, value);
    }

    protected long replaceAt(int index, long value) {
        throw new UnsupportedOperationException();
    }

    protected void overwrite(int index, long[] values, int count) {
        overwriteRange(index, values, count);
    }

    protected void overwriteRange(int index, long[] values, int count) {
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
    public Long get(int index) {
        checkIndex(index);
        long value = getItemAt(index);
        return value;
    }

    @Override
    public boolean add(Long value) {
        return append(value);
    }

    @Override
    public void add(int index, Long value) {
        if (index < 0 || index > count) throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        insert(index, value);
    }

    @Override
    public Long set(int index, Long value) {
        checkIndex(index);
        return replace(index, value);
    }

    @Override
    public Long remove(int index) {
        Long old = get(index);
        removeRange(index, 1);
        return old;
    }

    private static long[] toArray(Collection<? extends Long> values) {
        long[] array = new long[values.size()];
        int i = 0;
        for (Long value : values) array[i++] = value;
        return array;
    }

    @Override
    public boolean addAll(Collection<? extends Long> values) {
        return appendArray(toArray(values), values.size());
    }

    @Override
    public boolean addAll(int index, Collection<? extends Long> values) {
        return insertArray(index, toArray(values), values.size());
    }

    @Override
    public long[] getItemsArray(boolean linearize) {
        return items;
    }

    /** Searches with the sort order the list finds in its values. */
    public int findIndex(Long value, SearchMode mode) {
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
