// Stand-in for com.ixvevio.data.model.FloatListBase of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.ixvevio.data.numerics.SearchMode;
import java.util.AbstractList;
import java.util.Collection;

/**
 * A list of Float values kept in a float array. A list stores with either name of each operation
 * (append or add, appendArray or addRange, insertArray or insertRange, replace or replaceAt,
 * overwrite or overwriteRange) and overrides that one.
 */
public abstract class FloatListBase extends AbstractList<Float> implements ISciList<Float>, Parcelable {
    protected float[] items;
    protected int count;
    protected int version;

    protected FloatListBase(int capacity) {
        items = createArray(capacity);
    }

    protected float[] createArray(int size) {
        return new float[size];
    }

    protected float[] allocateArray(int size) {
        return createArray(size);
    }

    protected abstract float getItemAt(int index);

    @Override
    protected abstract void removeRange(int index, int count);

    protected abstract boolean insert(int index, float value);

    protected boolean append(float value) {
        return add(value);
    }

    protected boolean add(float value) {
        throw new UnsupportedOperationException();
    }

    protected boolean appendArray(float[] values, int count) {
        return addRange(values, count);
    }

    protected boolean addRange(float[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected boolean insertArray(int index, float[] values, int count) {
        return insertRange(index, values, count);
    }

    protected boolean insertRange(int index, float[] values, int count) {
        throw new UnsupportedOperationException();
    }

    protected float replace(int index, float value) {
        return replaceAt(index, value);
    }

    protected float replaceAt(int index, float value) {
        throw new UnsupportedOperationException();
    }

    protected void overwrite(int index, float[] values, int count) {
        overwriteRange(index, values, count);
    }

    protected void overwriteRange(int index, float[] values, int count) {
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
    public Float get(int index) {
        checkIndex(index);
        float value = getItemAt(index);
        return value;
    }

    @Override
    public boolean add(Float value) {
        return append(value);
    }

    @Override
    public void add(int index, Float value) {
        if (index < 0 || index > count) throw new IndexOutOfBoundsException("index " + index + ", size " + count);
        insert(index, value);
    }

    @Override
    public Float set(int index, Float value) {
        checkIndex(index);
        return replace(index, value);
    }

    @Override
    public Float remove(int index) {
        Float old = get(index);
        removeRange(index, 1);
        return old;
    }

    private static float[] toArray(Collection<? extends Float> values) {
        float[] array = new float[values.size()];
        int i = 0;
        for (Float value : values) array[i++] = value;
        return array;
    }

    @Override
    public boolean addAll(Collection<? extends Float> values) {
        return appendArray(toArray(values), values.size());
    }

    @Override
    public boolean addAll(int index, Collection<? extends Float> values) {
        return insertArray(index, toArray(values), values.size());
    }

    @Override
    public float[] getItemsArray(boolean linearize) {
        return items;
    }

    /** Searches with the sort order the list finds in its values. */
    public int findIndex(Float value, SearchMode mode) {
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
