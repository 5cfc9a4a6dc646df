// Stand-in for com.ixvevio.data.model.ShortListBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixvevio.data.numerics.SearchMode;
import java.util.AbstractList;
import java.util.Collection;

/**
 * A list of Short values kept in a short array. A list stores with either name of each operation
 * (append or add, appendArray or addRange, insertArray or insertRange, replace or replaceAt,
 * overwrite or overwriteRange) and overrides that one.
 */
public abstract class ShortListBase extends AbstractList<Short> implements ISciList<Short>, Parcelable {
    protected short[] items;
    protected int count;
    protected int version;

    protected ShortListBase(int capacity) {
        items = createArray(capacity);
    }

    protected short[] createArray(int size) {
        return new short[size];
    }

    protected short[] allocateArray(int size) {
        return createArray(size);
    }

    protected abstract short getItemAt(int index);

    @Override
    protected abstract void removeRange(int index, int count);

    protected abstract boolean insert(int index, short value);

    protected boolean append(short value) {
        return add(value);
    }

    protected boolean add(short value) {
        throw new UnsupportedOperationException();
    }

    protected boolean appendArray(short[] values, int count) {
        return addRange(values, count);
    }

    protected boolean addRange(short[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected boolean insertArray(int index, short[] values, int count) {
        return insertRange(index, values, count);
    }

    protected boolean insertRange(int index, short[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected short replace(int index, short value) {
        return replaceAt(index, value);
    }

    protected short replaceAt(int index, short value) {
        throw new UnsupportedOperationException();
    }

    protected void overwrite(int index, short[] values, int count) {
        overwriteRange(index, values, count);
    }

    protected void overwriteRange(int index, short[] values, int count) {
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
    public Short get(int index) {
        checkIndex(index);
        short value = getItemAt(index);
        return value;
    }

    @Override
    public boolean add(Short value) {
        return append(value);
    }

    @Override
    public void add(int index, Short value) {
        if (index < 0 || index > count) throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        insert(index, value);
    }

    @Override
    public Short set(int index, Short value) {
        checkIndex(index);
        return replace(index, value);
    }

    @Override
    public Short remove(int index) {
        Short old = get(index);
        removeRange(index, 1);
        return old;
    }

    private static short[] toArray(Collection<? extends Short> values) {
        short[] array = new short[values.size()];
        int i = 0;
        for (Short value : values) array[i++] = value;
        return array;
    }

    @Override
    public boolean addAll(Collection<? extends Short> values) {
        return appendArray(toArray(values), values.size());
    }

    @Override
    public boolean addAll(int index, Collection<? extends Short> values) {
        return insertArray(index, toArray(values), values.size());
    }

    @Override
    public short[] getItemsArray(boolean linearize) {
        return items;
    }

    /** Searches with the sort order the list finds in its values. */
    public int findIndex(Short value, SearchMode mode) {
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
