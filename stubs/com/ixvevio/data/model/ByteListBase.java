// Stand-in for com.ixvevio.data.model.ByteListBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixvevio.data.numerics.SearchMode;
import java.util.AbstractList;
import java.util.Collection;

/**
 * A list of Byte values kept in a byte array. A list stores with either name of each operation
 * (append or add, appendArray or addRange, insertArray or insertRange, replace or replaceAt,
 * overwrite or overwriteRange) and overrides that one.
 */
public abstract class ByteListBase extends AbstractList<Byte> implements ISciList<Byte>, Parcelable {
    protected byte[] items;
    protected int count;
    protected int version;

    protected ByteListBase(int capacity) {
        items = createArray(capacity);
    }

    protected byte[] createArray(int size) {
        return new byte[size];
    }

    protected byte[] allocateArray(int size) {
        return createArray(size);
    }

    protected abstract byte getItemAt(int index);

    @Override
    protected abstract void removeRange(int index, int count);

    protected abstract boolean insert(int index, byte value);

    protected boolean append(byte value) {
        return add(value);
    }

    protected boolean add(byte value) {
        throw new UnsupportedOperationException();
    }

    protected boolean appendArray(byte[] values, int count) {
        return addRange(values, count);
    }

    protected boolean addRange(byte[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected boolean insertArray(int index, byte[] values, int count) {
        return insertRange(index, values, count);
    }

    protected boolean insertRange(int index, byte[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected byte replace(int index, byte value) {
        return replaceAt(index, value);
    }

    protected byte replaceAt(int index, byte value) {
        throw new UnsupportedOperationException();
    }

    protected void overwrite(int index, byte[] values, int count) {
        overwriteRange(index, values, count);
    }

    protected void overwriteRange(int index, byte[] values, int count) {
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
    public Byte get(int index) {
        checkIndex(index);
        byte value = getItemAt(index);
        return value;
    }

    @Override
    public boolean add(Byte value) {
        return append(value);
    }

    @Override
    public void add(int index, Byte value) {
        if (index < 0 || index > count) throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        insert(index, value);
    }

    @Override
    public Byte set(int index, Byte value) {
        checkIndex(index);
        return replace(index, value);
    }

    @Override
    public Byte remove(int index) {
        Byte old = get(index);
        removeRange(index, 1);
        return old;
    }

    private static byte[] toArray(Collection<? extends Byte> values) {
        byte[] array = new byte[values.size()];
        int i = 0;
        for (Byte value : values) array[i++] = value;
        return array;
    }

    @Override
    public boolean addAll(Collection<? extends Byte> values) {
        return appendArray(toArray(values), values.size());
    }

    @Override
    public boolean addAll(int index, Collection<? extends Byte> values) {
        return insertArray(index, toArray(values), values.size());
    }

    @Override
    public byte[] getItemsArray(boolean linearize) {
        return items;
    }

    /** Searches with the sort order the list finds in its values. */
    public int findIndex(Byte value, SearchMode mode) {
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
