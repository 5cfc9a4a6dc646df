/*
 * Maps each supported element class (Double, Float, Long, Integer, Short, Byte, Date) to a factory
 * that builds either a plain growable primitive list or a smart variant, and defines those
 * fourteen list classes as nested types. Callers go through create or createSmart, which look up
 * the factory by exact Class and throw UnsupportedOperationException for anything not registered.
 * Every plain list keeps its values in a primitive array items, with live elements in slots 0 to
 * count-1. It grows that array by doubling, zeroes slots it vacates, increments version after each
 * change, and hands search, sortedness, spacing, NaN checks and conversion to doubles to
 * SciListUtil. Each smart list extends its plain list and adds lookups that recompute sortedness
 * over the whole list on every call, while Date lists store long values and turn Date arguments
 * into them with getTime.
 */
package com.ixvevio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class SciListFactory{

    // Element type -> factory producing the matching plain and smart lists
    private static final HashMap factories = new HashMap<>();

    static {
        // Each entry is built once, when the class initializes, and both of its methods return a
        // new list instance on every call. The smart list is a subclass of the plain list for the
        // same element type, so it carries the same storage and mutation behaviour plus the
        // ISmartList lookups.
        factories.put(Double.class, new FifoListFactory() {
            @Override
            public final ISmartList createSmart(int capacity){
                return new DoubleSmartList(capacity);
            }

            @Override
            public final ISciList create(int capacity){
                return new DoubleList(capacity);
            }
        });

        factories.put(Float.class, new FifoListFactory() {
            @Override
            public final ISmartList createSmart(int capacity){
                return new FloatSmartList(capacity);
            }

            @Override
            public final ISciList create(int capacity){
                return new FloatList(capacity);
            }
        });

        factories.put(Long.class, new FifoListFactory() {
            @Override
            public final ISmartList createSmart(int capacity){
                return new LongSmartList(capacity);
            }

            @Override
            public final ISciList create(int capacity){
                return new LongList(capacity);
            }
        });

        factories.put(Integer.class, new FifoListFactory() {
            @Override
            public final ISmartList createSmart(int capacity){
                return new IntegerSmartList(capacity);
            }

            @Override
            public final ISciList create(int capacity){
                return new IntegerList(capacity);
            }
        });

        factories.put(Short.class, new FifoListFactory() {
            @Override
            public final ISmartList createSmart(int capacity){
                return new ShortSmartList(capacity);
            }

            @Override
            public final ISciList create(int capacity){
                return new ShortList(capacity);
            }
        });

        factories.put(Byte.class, new FifoListFactory() {
            @Override
            public final ISmartList createSmart(int capacity){
                return new ByteSmartList(capacity);
            }

            @Override
            public final ISciList create(int capacity){
                return new ByteList(capacity);
            }
        });

        factories.put(Date.class, new FifoListFactory() {
            @Override
            public final ISmartList createSmart(int capacity){
                return new DateSmartList(capacity);
            }

            @Override
            public final ISciList create(int capacity){
                return new DateList(capacity);
            }
        });
    }

    /**
     * Returns a new plain list for element class c with the given initial capacity. For example,
     * create(Double.class, 100) yields a DoubleList, while create(Character.class, 10) throws
     * UnsupportedOperationException with the message naming Character. A null c finds no entry and
     * then fails with NullPointerException when getSimpleName builds the message.
     */
    public static <T extends Comparable<T>> ISciList<T> create(Class<T> c, int capacity) {
        // The cast is needed because the map is declared raw and get returns Object; the static
        // block only ever stores FifoListFactory values.
        FifoListFactory factory = (FifoListFactory) factories.get(c);

        if (factory != null) {
            return factory.create(capacity);
        } else {
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", c.getSimpleName()));
        }
    }

    /**
     * Same lookup as create, but asks the factory for the smart variant, so the result also
     * answers findIndex without a sortedness flag and reports whether the data is sorted or evenly
     * spaced. Unregistered classes throw the same exception with the same message text.
     */
    public static <T extends Comparable<T>> ISmartList<T> createSmart(Class<T> c, int capacity) {
        FifoListFactory factory = (FifoListFactory) factories.get(c);

        if (factory != null) {
            return factory.createSmart(capacity);
        } else {
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", c.getSimpleName()));
        }
    }

    /**
     * Growable list of bytes backed by the inherited byte array items. Elements always sit
     * contiguously from slot 0 up to count-1, which is why every SciListUtil call here passes 0 as
     * the array offset and getStartIndex returns 0.
     */
    static class ByteList extends ByteListBase {
        public static final Parcelable.Creator<ByteList> CREATOR = new Parcelable.Creator() {
            @Override
            public ByteList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public ByteList[] newArray(int size) {
                return new ByteList[size];
            }
        };

        public ByteList(int capacity) {
            super(capacity);
        }

        /**
         * Fills yValues with one entry per index in filteredIndexValues. The output is first
         * resized to that index count, so the backing double array obtained next is large enough
         * for SciListUtil to write into. If filteredIndexValues is empty, yValues is resized to
         * zero and the helper is called with size 0.
         */
        @Override
        public final void getDoubleValues(final DoubleValues yValues, final IntegerValues filteredIndexValues) {
            final int size = filteredIndexValues.size();
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            final int[] filteredIndexValuesArray = filteredIndexValues.getItemsArray();
            // The 0 is this list's start offset in items, not a position in the output; the
            // selected positions come from filteredIndexValuesArray.
            SciListUtil.instance().getValues(items, 0, outerYValues, filteredIndexValuesArray, size);
        }

        /**
         * Builds the copy returned by subList. It allocates a list with capacity
         * toIndex-fromIndex, copies items.length values from the original starting at fromIndex,
         * and then sets count to the range length. For the range 2 to 5 this creates capacity 3
         * and count 3, holding original slots 2, 3 and 4.
         */
        private ByteList(ByteList original, int fromIndex, int toIndex){
            this(toIndex - fromIndex);
            System.arraycopy(original.items, fromIndex, items, 0, items.length);
            count = toIndex - fromIndex;
        }

        /**
         * The double coordinate is narrowed with a cast before searching, and the cast truncates
         * toward zero, so 3.7 searches for 3 and -3.7 searches for -3. The search runs over
         * items[0..count), and the sortedness flag is taken from the caller as given rather than
         * checked here.
         */
        @Override
        public final int findIndex(double coordinateValue, SearchMode mode, boolean isDataSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isDataSortedAscending, (byte)coordinateValue, mode);
        }

        /**
         * Copies size values starting at startIndex into yValues after resizing it to size.
         * startIndex is relative to the list, and the 0 passed along is the list's own offset in
         * items.
         */
        @Override
        public final void getDoubleValues(DoubleValues yValues, int startIndex, int size){
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, startIndex, size);
        }

        /**
         * Reallocates items to exactly value slots while keeping the live elements. A value below
         * count would drop elements and is rejected with IllegalArgumentException.
         */
        private void setCapacity(int value){
            if (value < count) throw new IllegalArgumentException("capacity");
            // The comparison is against count, not items.length. Asking for the current count does
            // nothing, while any other allowed value reallocates, even one equal to the present
            // array length.
            if (value != count) {
                if (value > 0) {
                    final byte[] newItems = createArray(value);
                    // Only the count live elements are copied, because slots beyond count are
                    // always zero and the new array starts zeroed anyway.
                    if (count > 0) System.arraycopy(items, 0, newItems, 0, count);
                    items = newItems;
                } else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Grows items only when it is shorter than min. An empty array goes to 4, and otherwise
         * the length doubles, with min used when doubling is not enough. Examples: length 0 and
         * min 1 give 4; length 4 and min 5 give 8; length 4 and min 20 give 20. If doubling
         * overflows to a negative int, that value is below min, so min is used instead.
         */
        private void ensureCapacity(int min){
            if (items.length < min) {
                int newCapacity = (items.length == 0) ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        @Override
        protected final byte getItemAt(int index){
            return items[index];
        }

        /**
         * Same search as the double overload but with the boxed Byte passed straight through, so
         * no truncation happens.
         */
        @Override
        public final int findIndex(Byte x, SearchMode searchMode, boolean isSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isSortedAscending, x, searchMode);
        }

        /**
         * An empty list is left untouched and version is not bumped. Otherwise the live slots are
         * zeroed before count is reset, so slots at and beyond count stay zero, which setCapacity
         * relies on when it copies only count elements.
         */
        @Override
        public final void clear() {
            if (count > 0) {
                Arrays.fill(items, 0, count, (byte)0);
                count = 0;
                version++;
            }
        }


        @Override
        public final boolean containsNaN(int startIndex, int endIndex) {
            return SciListUtil.instance().containsNaN(items, startIndex, endIndex);
        }

        /**
         * The count parameter shadows the field, so this.count is the list size and count is the
         * number of elements to remove. Nothing happens for a count of zero or below. The caller
         * must keep index+count within the current size, since nothing is checked here.
         */
        @Override
        protected void removeRange(int index, int count) {
            if (count > 0) {
                // The size is reduced first so that the following shift and fill can be written
                // against the new size. Example: size 6, index 1, remove 2 gives a new size of 4.
                this.count -= count;
                // The tail is shifted left only when elements remain after the removed block.
                // Continuing the example, slots 3 to 5 move to 1 to 3, which is a copy of 4-1 = 3
                // values.
                if (index < this.count) {
                    System.arraycopy(items, index + count, items, index, this.count - index);
                }
                // Zeroes the slots the tail moved out of, here slots 4 and 5, so that everything
                // past the size stays zero.
                Arrays.fill(items, this.count, this.count + count, (byte)0);
                version++;
            }
        }

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Appends one value. The array grows only when it is full, so with length 4 and count 4
         * the next add grows it to 8. It always returns true.
         */
        @Override
        protected boolean add(byte value) {
            if (count == items.length) ensureCapacity(count + 1);
            items[count++] = value;
            version++;
            return true;
        }

        /**
         * Opens a gap at index by moving elements index to count-1 one slot right, then stores
         * value. The method itself does not range-check index; a value from 0 to count keeps the
         * elements contiguous.
         */
        @Override
        protected boolean insert(int index, byte value) {
            if (count == items.length) ensureCapacity(count + 1);
            // When index equals count, this is an append and no shift is needed.
            if (index < count) {
                System.arraycopy(items, index, items, index + 1, count - index);
            }
            items[index] = value;
            count++;
            version++;
            return true;
        }

        /**
         * The spacing result is returned as a double; the smart subclass treats any value of 0 or
         * more as evenly spaced.
         */
        @Override
        public final double isEvenlySpaced(final int startIndex, final int size, final double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(items, startIndex, size, tolerance);
        }

        @Override
        public final boolean isSortedAscending(final int startIndex, final int size) {
            return SciListUtil.instance().isSortedAscending(items, startIndex, size);
        }

        /**
         * Inserts the first elementsLength values of elements at index. Capacity is ensured first,
         * then the tail is moved right by elementsLength, then the new values are copied in.
         * Example: list [a,b,c], index 1, two values x,y gives [a,x,y,b,c]. When index equals
         * count the tail copy has length 0.
         */
        @Override
        protected boolean insertRange(int index, byte[] elements, int elementsLength) {
            ensureCapacity(count + elementsLength);
            // This shift must come before the copy of the new values, or they would overwrite
            // elements that have not yet moved.
            System.arraycopy(items, index, items, index + elementsLength, count - index);
            System.arraycopy(elements, 0, items, index, elementsLength);
            count += elementsLength;
            version++;
            return true;
        }

        /**
         * Appends the first size values of value after ensuring capacity for count+size, so a bulk
         * append reallocates at most once.
         */
        @Override
        protected boolean addRange(byte[] value, int size) {
            ensureCapacity(count + size);
            System.arraycopy(value, 0, items, count, size);
            count += size;
            version++;
            return true;
        }

        /**
         * Returns a separate ByteList holding a copy of the range fromIndex inclusive to toIndex
         * exclusive, not a view of this list. A negative start or an end beyond size() throws
         * IndexOutOfBoundsException, and a start after the end throws IllegalArgumentException. An
         * empty range such as 3 to 3 gives an empty list.
         */
        @Override
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            }

            if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }

            return new ByteList(this, fromIndex, toIndex);

        }

        /**
         * Overwrites one slot and returns the previous value; count is unchanged, but version
         * still changes so readers see that the contents differ.
         */
        @Override
        protected byte replaceAt(int index, byte value) {
            byte oldValue = items[index];
            version++;
            items[index] = value;
            return oldValue;
        }

        /**
         * Copies elementsLength values over the existing slots starting at index without changing
         * count or growing the array, so index+elementsLength must already lie within the array.
         */
        @Override
        protected void overwriteRange(int index, byte[] elements, int elementsLength) {
            System.arraycopy(elements, 0, items, index, elementsLength);
            version++;
        }
    }

    /**
     * Adds the ISmartList queries on top of ByteList. Nothing is cached, so each query scans the
     * live elements again and always reflects the current contents.
     */
    static class ByteSmartList extends ByteList implements ISmartList {
        public static final Parcelable.Creator<ByteSmartList> CREATOR = new Parcelable.Creator() {
            @Override
            public ByteSmartList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public ByteSmartList[] newArray(int size) {
                return new ByteSmartList[size];
            }
        };

        public ByteSmartList(int capacity) {
            super(capacity);
        }

        /**
         * Works out sortedness over the whole list on each call and passes it to the
         * three-argument search, whose byte cast then truncates x.
         */
        @Override
        public final int findIndex(double x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        /**
         * Same as the double overload but searches for the Byte value directly.
         */
        @Override
        public final int findIndex(Byte x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        /**
         * Checks all count elements with a tolerance of 0.000125 and reports true when the spacing
         * result is zero or more.
         */
        @Override
        public final boolean isDataEvenlySpaced() {
            return isEvenlySpaced(0, count, 0.000125) >= 0;
        }

        /**
         * Sortedness is computed over slots 0 to count-1 on every call.
         */
        @Override
        public final boolean isDataSortedAscending() {
            return isSortedAscending(0, count);
        }

    }

    /**
     * Growable float list with the same contiguous layout, growth rule and version handling as the
     * byte list, backed by a float array.
     */
    static class FloatList extends FloatListBase {
        public static final Parcelable.Creator<FloatList> CREATOR = new Parcelable.Creator() {
            @Override
            public FloatList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FloatList[] newArray(int size) {
                return new FloatList[size];
            }
        };

        public FloatList(int capacity) {
            super(capacity);
        }

        @Override
        public final void getDoubleValues(final DoubleValues yValues, final IntegerValues filteredIndexValues) {
            final int size = filteredIndexValues.size();
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            final int[] filteredIndexValuesArray = filteredIndexValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, filteredIndexValuesArray, size);
        }

        private FloatList(FloatList original, int fromIndex, int toIndex){
            this(toIndex - fromIndex);
            System.arraycopy(original.items, fromIndex, items, 0, items.length);
            count = toIndex - fromIndex;
        }

        /**
         * The coordinate is rounded to the nearest float before searching, so doubles that no
         * float can represent exactly, such as 0.1, are searched as their float approximation.
         */
        @Override
        public final int findIndex(double coordinateValue, SearchMode mode, boolean isDataSortedAscending) {

            return SciListUtil.instance().findIndex(items, 0, count, isDataSortedAscending, (float)coordinateValue, mode);
        }

        @Override
        public final void getDoubleValues(DoubleValues yValues, int startIndex, int size){
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, startIndex, size);
        }

        private void setCapacity(int value){
            if (value < count) throw new IllegalArgumentException("capacity");
            if (value != count) {
                if (value > 0) {
                    final float[] newItems = createArray(value);
                    if (count > 0) System.arraycopy(items, 0, newItems, 0, count);
                    items = newItems;
                } else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Growth example for floats: a 6-slot array receiving a bulk add that needs 7 doubles to
         * 12, while one needing 30 goes straight to 30.
         */
        private void ensureCapacity(int min){
            if (items.length < min) {
                int newCapacity = (items.length == 0) ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        @Override
        protected final float getItemAt(int index){
            return items[index];
        }

        @Override
        public final int findIndex(Float x, SearchMode searchMode, boolean isSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isSortedAscending, x, searchMode);
        }

        @Override
        public final void clear() {
            if (count > 0) {
                // Filling with 0f keeps the unused slots at the same value a freshly created float
                // array holds.
                Arrays.fill(items, 0, count, 0f);
                count = 0;
                version++;
            }
        }

        @Override
        public final boolean containsNaN(int startIndex, int endIndex) {
            return SciListUtil.instance().containsNaN(items, startIndex, endIndex);
        }

        /**
         * Here count is the parameter and this.count the list size; for size 5, removing 1 element
         * at index 4 leaves size 4, skips the shift because nothing follows, and zeroes slot 4.
         */
        @Override
        protected void removeRange(int index, int count) {
            if (count > 0) {
                this.count -= count;
                if (index < this.count) {
                    System.arraycopy(items, index + count, items, index, this.count - index);
                }
                Arrays.fill(items, this.count, this.count + count, 0f);
                version++;
            }
        }

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Appends one float, growing the array only when count has reached its length.
         */
        @Override
        protected boolean add(float item) {
            if (count == items.length) ensureCapacity(count + 1);
            items[count++] = item;
            version++;
            return true;
        }

        @Override
        protected boolean insert(int index, float value) {
            if (count == items.length) ensureCapacity(count + 1);
            if (index < count) {
                System.arraycopy(items, index, items, index + 1, count - index);
            }
            items[index] = value;
            count++;
            version++;
            return true;
        }

        @Override
        public final double isEvenlySpaced(final int startIndex, final int size, final double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(items, startIndex, size, tolerance);
        }

        @Override
        public final boolean isSortedAscending(final int startIndex, final int size) {
            return SciListUtil.instance().isSortedAscending(items, startIndex, size);
        }

        /**
         * Shifts the tail right by elementsLength before copying the new floats in; inserting 3
         * values at index 0 of a 2-element list moves both elements to slots 3 and 4.
         */
        @Override
        protected boolean insertRange(int index, float[] elements, int elementsLength) {
            ensureCapacity(count + elementsLength);
            System.arraycopy(items, index, items, index + elementsLength, count - index);
            System.arraycopy(elements, 0, items, index, elementsLength);
            count += elementsLength;
            version++;
            return true;
        }

        @Override
        protected boolean addRange(float[] value, int size) {
            ensureCapacity(count + size);
            System.arraycopy(value, 0, items, count, size);
            count += size;
            version++;
            return true;
        }

        /**
         * Returns a FloatList copy of the range even when called on a FloatSmartList, so the
         * result does not have the smart queries.
         */
        @Override
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            }

            if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }

            return new FloatList(this, fromIndex, toIndex);

        }

        @Override
        protected float replaceAt(int index, float value) {
            float oldValue = items[index];
            version++;
            items[index] = value;
            return oldValue;
        }

        @Override
        protected void overwriteRange(int index, float[] elements, int elementsLength) {
            System.arraycopy(elements, 0, items, index, elementsLength);
            version++;
        }
    }

    /**
     * Smart float list: the lookups without a sortedness argument compute it over the whole list
     * first.
     */
    static class FloatSmartList extends FloatList implements ISmartList {
        public static final Parcelable.Creator<FloatSmartList> CREATOR = new Parcelable.Creator() {
            @Override
            public FloatSmartList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FloatSmartList[] newArray(int size) {
                return new FloatSmartList[size];
            }
        };

        public FloatSmartList(int capacity) {
            super(capacity);
        }

        @Override
        public final int findIndex(double x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final int findIndex(Float x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        /**
         * Spacing uses tolerance 0.000125, and any result of 0 or more counts as evenly spaced.
         */
        @Override
        public final boolean isDataEvenlySpaced() {
            return isEvenlySpaced(0, count, 0.000125) >= 0;
        }

        @Override
        public final boolean isDataSortedAscending() {
            return isSortedAscending(0, count);
        }

    }

    /**
     * Growable double list; values are stored at full precision and the same growth, removal and
     * version rules apply as for the other element types.
     */
    static class DoubleList extends DoubleListBase {
        public static final Parcelable.Creator<DoubleList> CREATOR = new Parcelable.Creator() {
            @Override
            public DoubleList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public DoubleList[] newArray(int size) {
                return new DoubleList[size];
            }
        };

        public DoubleList(int capacity) {
            super(capacity);
        }

        @Override
        public final void getDoubleValues(final DoubleValues yValues, final IntegerValues filteredIndexValues) {
            final int size = filteredIndexValues.size();
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            final int[] filteredIndexValuesArray = filteredIndexValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, filteredIndexValuesArray, size);
        }

        private DoubleList(DoubleList original, int fromIndex, int toIndex){
            this(toIndex - fromIndex);
            System.arraycopy(original.items, fromIndex, items, 0, items.length);
            count = toIndex - fromIndex;
        }

        /**
         * No cast is needed here, so the coordinate is searched for exactly as given.
         */
        @Override
        public final int findIndex(double coordinateValue, SearchMode mode, boolean isDataSortedAscending) {

            return SciListUtil.instance().findIndex(items, 0, count, isDataSortedAscending, coordinateValue, mode);
        }

        @Override
        public final void getDoubleValues(DoubleValues yValues, int startIndex, int size){
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, startIndex, size);
        }

        private void setCapacity(int value){
            if (value < count) throw new IllegalArgumentException("capacity");
            if (value != count) {
                if (value > 0) {
                    final double[] newItems = createArray(value);
                    if (count > 0) System.arraycopy(items, 0, newItems, 0, count);
                    items = newItems;
                } else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Doubling growth: starting from capacity 0, repeated single adds reallocate at sizes 4,
         * 8, 16 and so on rather than on every add.
         */
        private void ensureCapacity(int min){
            if (items.length < min) {
                int newCapacity = (items.length == 0) ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        @Override
        protected final double getItemAt(int index){
            return items[index];
        }

        @Override
        public final int findIndex(Double x, SearchMode searchMode, boolean isSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isSortedAscending, x, searchMode);
        }

        @Override
        public final void clear() {
            if (count > 0) {
                Arrays.fill(items, 0, count, 0d);
                count = 0;
                version++;
            }
        }

        @Override
        public final boolean containsNaN(int startIndex, int endIndex) {
            return SciListUtil.instance().containsNaN(items, startIndex, endIndex);
        }

        /**
         * After the tail moves left, the vacated slots are reset to 0d so slots past the size
         * never hold stale values.
         */
        @Override
        protected void removeRange(int index, int count) {
            if (count > 0) {
                this.count -= count;
                if (index < this.count) {
                    System.arraycopy(items, index + count, items, index, this.count - index);
                }
                Arrays.fill(items, this.count, this.count + count, 0d);
                version++;
            }
        }

        @Override
        public int getStartIndex() {
            return 0;
        }

        @Override
        protected boolean add(double value) {
            if (count == items.length) ensureCapacity(count + 1);
            items[count++] = value;
            version++;
            return true;
        }

        @Override
        protected boolean insert(int index, double value) {
            if (count == items.length) ensureCapacity(count + 1);
            if (index < count) {
                System.arraycopy(items, index, items, index + 1, count - index);
            }
            items[index] = value;
            count++;
            version++;
            return true;
        }

        @Override
        public final double isEvenlySpaced(final int startIndex, final int size, final double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(items, startIndex, size, tolerance);
        }

        @Override
        public final boolean isSortedAscending(final int startIndex, final int size) {
            return SciListUtil.instance().isSortedAscending(items, startIndex, size);
        }

        /**
         * The new values are copied in only after the existing tail has been moved out of the way;
         * index equal to count makes this an append.
         */
        @Override
        protected boolean insertRange(int index, double[] elements, int elementsLength) {
            ensureCapacity(count + elementsLength);
            System.arraycopy(items, index, items, index + elementsLength, count - index);
            System.arraycopy(elements, 0, items, index, elementsLength);
            count += elementsLength;
            version++;
            return true;
        }

        @Override
        protected boolean addRange(double[] value, int size) {
            ensureCapacity(count + size);
            System.arraycopy(value, 0, items, count, size);
            count += size;
            version++;
            return true;
        }

        /**
         * Bounds are checked against size(), the live element count, not the array capacity; the
         * result is an independent DoubleList copy.
         */
        @Override
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            }

            if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }

            return new DoubleList(this, fromIndex, toIndex);

        }

        @Override
        protected double replaceAt(int index, double value) {
            double oldValue = items[index];
            version++;
            items[index] = value;
            return oldValue;
        }

        @Override
        protected void overwriteRange(int index, double[] elements, int elementsLength) {
            System.arraycopy(elements, 0, items, index, elementsLength);
            version++;
        }
    }

    /**
     * Smart double list; because no state is cached, mutations are reflected by the very next
     * isDataSortedAscending or isDataEvenlySpaced call.
     */
    static class DoubleSmartList extends DoubleList implements ISmartList {
        public static final Parcelable.Creator<DoubleSmartList> CREATOR = new Parcelable.Creator() {
            @Override
            public DoubleSmartList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public DoubleSmartList[] newArray(int size) {
                return new DoubleSmartList[size];
            }
        };

        public DoubleSmartList(int capacity) {
            super(capacity);
        }

        /**
         * Searches after computing sortedness over all count elements on this call.
         */
        @Override
        public final int findIndex(double x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final int findIndex(Double x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final boolean isDataEvenlySpaced() {
            return isEvenlySpaced(0, count, 0.000125) >= 0;
        }

        @Override
        public final boolean isDataSortedAscending() {
            return isSortedAscending(0, count);
        }

    }

    /**
     * Growable list of long values with the same array layout as the other plain lists.
     */
    static class LongList extends LongListBase {
        public static final Parcelable.Creator<LongList> CREATOR = new Parcelable.Creator() {
            @Override
            public LongList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public LongList[] newArray(int size) {
                return new LongList[size];
            }
        };

        public LongList(int capacity) {
            super(capacity);
        }

        @Override
        public final void getDoubleValues(final DoubleValues yValues, final IntegerValues filteredIndexValues) {
            final int size = filteredIndexValues.size();
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            final int[] filteredIndexValuesArray = filteredIndexValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, filteredIndexValuesArray, size);
        }

        private LongList(LongList original, int fromIndex, int toIndex){
            this(toIndex - fromIndex);
            System.arraycopy(original.items, fromIndex, items, 0, items.length);
            count = toIndex - fromIndex;
        }

        /**
         * The coordinate is truncated toward zero before the search, so 12.9 looks for 12 and
         * -12.9 looks for -12.
         */
        @Override
        public final int findIndex(double coordinateValue, SearchMode mode, boolean isDataSortedAscending) {

            return SciListUtil.instance().findIndex(items, 0, count, isDataSortedAscending, (long)coordinateValue, mode);
        }

        @Override
        public final void getDoubleValues(DoubleValues yValues, int startIndex, int size){
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, startIndex, size);
        }

        private void setCapacity(int value){
            if (value < count) throw new IllegalArgumentException("capacity");
            if (value != count) {
                if (value > 0) {
                    final long[] newItems = createArray(value);
                    if (count > 0) System.arraycopy(items, 0, newItems, 0, count);
                    items = newItems;
                } else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Example: a 16-slot array that needs room for 17 grows to 32; one that needs 40 grows to
         * 40.
         */
        private void ensureCapacity(int min){
            if (items.length < min) {
                int newCapacity = (items.length == 0) ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        @Override
        protected final long getItemAt(int index){
            return items[index];
        }

        @Override
        public final int findIndex(Long x, SearchMode searchMode, boolean isSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isSortedAscending, x, searchMode);
        }

        @Override
        public final void clear() {
            if (count > 0) {
                Arrays.fill(items, 0, count, 0L);
                count = 0;
                version++;
            }
        }

        @Override
        public final boolean containsNaN(int startIndex, int endIndex) {
            return SciListUtil.instance().containsNaN(items, startIndex, endIndex);
        }

        @Override
        protected void removeRange(int index, int count) {
            if (count > 0) {
                this.count -= count;
                if (index < this.count) {
                    System.arraycopy(items, index + count, items, index, this.count - index);
                }
                // Zeroes the slots between the new size and the old size.
                Arrays.fill(items, this.count, this.count + count, 0L);
                version++;
            }
        }

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Appends one long value, growing by doubling only when the array is full; it always
         * returns true.
         */
        @Override
        protected boolean add(long value) {
            if (count == items.length) ensureCapacity(count + 1);
            items[count++] = value;
            version++;
            return true;
        }

        @Override
        protected boolean insert(int index, long value) {
            if (count == items.length) ensureCapacity(count + 1);
            if (index < count) {
                System.arraycopy(items, index, items, index + 1, count - index);
            }
            items[index] = value;
            count++;
            version++;
            return true;
        }

        @Override
        public final double isEvenlySpaced(final int startIndex, final int size, final double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(items, startIndex, size, tolerance);
        }

        @Override
        public final boolean isSortedAscending(final int startIndex, final int size) {
            return SciListUtil.instance().isSortedAscending(items, startIndex, size);
        }

        @Override
        protected boolean insertRange(int index, long[] elements, int elementsLength) {
            ensureCapacity(count + elementsLength);
            System.arraycopy(items, index, items, index + elementsLength, count - index);
            System.arraycopy(elements, 0, items, index, elementsLength);
            count += elementsLength;
            version++;
            return true;
        }

        /**
         * Bulk append of the first size values of value, reserving count+size slots before the
         * copy.
         */
        @Override
        protected boolean addRange(long[] value, int size) {
            ensureCapacity(count + size);
            System.arraycopy(value, 0, items, count, size);
            count += size;
            version++;
            return true;
        }

        /**
         * Returns a LongList holding a copy of fromIndex inclusive to toIndex exclusive, after the
         * same bound and order checks as the other lists.
         */
        @Override
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            }

            if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }

            return new LongList(this, fromIndex, toIndex);

        }

        @Override
        protected long replaceAt(int index, long value) {
            long oldValue = items[index];
            version++;
            items[index] = value;
            return oldValue;
        }

        @Override
        protected void overwriteRange(int index, long[] elements, int elementsLength) {
            System.arraycopy(elements, 0, items, index, elementsLength);
            version++;
        }
    }

    /**
     * Smart long list whose queries always scan the current contents.
     */
    static class LongSmartList extends LongList implements ISmartList {
        public static final Parcelable.Creator<LongSmartList> CREATOR = new Parcelable.Creator() {
            @Override
            public LongSmartList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public LongSmartList[] newArray(int size) {
                return new LongSmartList[size];
            }
        };

        public LongSmartList(int capacity) {
            super(capacity);
        }

        @Override
        public final int findIndex(double x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final int findIndex(Long x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final boolean isDataEvenlySpaced() {
            return isEvenlySpaced(0, count, 0.000125) >= 0;
        }

        @Override
        public final boolean isDataSortedAscending() {
            return isSortedAscending(0, count);
        }

    }

    /**
     * Growable int list sharing the layout and mutation rules of the other plain lists.
     */
    static class IntegerList extends IntegerListBase {
        public static final Parcelable.Creator<IntegerList> CREATOR = new Parcelable.Creator() {
            @Override
            public IntegerList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public IntegerList[] newArray(int size) {
                return new IntegerList[size];
            }
        };

        public IntegerList(int capacity) {
            super(capacity);
        }

        @Override
        public final void getDoubleValues(final DoubleValues yValues, final IntegerValues filteredIndexValues) {
            final int size = filteredIndexValues.size();
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            final int[] filteredIndexValuesArray = filteredIndexValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, filteredIndexValuesArray, size);
        }

        private IntegerList(IntegerList original, int fromIndex, int toIndex){
            this(toIndex - fromIndex);
            System.arraycopy(original.items, fromIndex, items, 0, items.length);
            count = toIndex - fromIndex;
        }

        /**
         * The coordinate is truncated toward zero to an int before searching, so 7.99 searches for
         * 7.
         */
        @Override
        public final int findIndex(double coordinateValue, SearchMode mode, boolean isDataSortedAscending) {

            return SciListUtil.instance().findIndex(items, 0, count, isDataSortedAscending, (int)coordinateValue, mode);
        }

        @Override
        public final void getDoubleValues(DoubleValues yValues, int startIndex, int size){
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, startIndex, size);
        }

        private void setCapacity(int value){
            if (value < count) throw new IllegalArgumentException("capacity");
            if (value != count) {
                if (value > 0) {
                    final int[] newItems = createArray(value);
                    if (count > 0) System.arraycopy(items, 0, newItems, 0, count);
                    items = newItems;
                } else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Same growth policy: empty arrays start at 4, otherwise the length doubles, and min is
         * used if it is larger.
         */
        private void ensureCapacity(int min){
            if (items.length < min) {
                int newCapacity = (items.length == 0) ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        @Override
        protected final int getItemAt(int index){
            return items[index];
        }

        @Override
        public final int findIndex(Integer x, SearchMode searchMode, boolean isSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isSortedAscending, x, searchMode);
        }

        @Override
        public final void clear() {
            if (count > 0) {
                Arrays.fill(items, 0, count, 0);
                count = 0;
                version++;
            }
        }

        @Override
        public final boolean containsNaN(int startIndex, int endIndex) {
            return SciListUtil.instance().containsNaN(items, startIndex, endIndex);
        }

        /**
         * Appends one int; count is incremented after the store, so the value lands in the first
         * free slot.
         */
        @Override
        protected boolean add(int value) {
            if (count == items.length) ensureCapacity(count + 1);
            items[count++] = value;
            version++;
            return true;
        }

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * With the array full, it first grows and then shifts elements index to count-1 right by
         * one before storing the value.
         */
        @Override
        protected boolean insert(int index, int value) {
            if (count == items.length) ensureCapacity(count + 1);
            if (index < count) {
                System.arraycopy(items, index, items, index + 1, count - index);
            }
            items[index] = value;
            count++;
            version++;
            return true;
        }

        /**
         * Example: [1,2,3] with values 8,9 inserted at index 3 gives [1,2,3,8,9], and the tail
         * copy has length 0.
         */
        @Override
        protected boolean insertRange(int index, int[] elements, int elementsLength) {
            ensureCapacity(count + elementsLength);
            System.arraycopy(items, index, items, index + elementsLength, count - index);
            System.arraycopy(elements, 0, items, index, elementsLength);
            count += elementsLength;
            version++;
            return true;
        }

        @Override
        public final double isEvenlySpaced(final int startIndex, final int size, final double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(items, startIndex, size, tolerance);
        }

        @Override
        public final boolean isSortedAscending(final int startIndex, final int size) {
            return SciListUtil.instance().isSortedAscending(items, startIndex, size);
        }

        @Override
        protected boolean addRange(int[] value, int size) {
            ensureCapacity(count + size);
            System.arraycopy(value, 0, items, count, size);
            count += size;
            version++;
            return true;
        }

        /**
         * Returns an IntegerList copy of the range; an IntegerSmartList caller also gets a plain
         * IntegerList back.
         */
        @Override
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            }

            if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }

            return new IntegerList(this, fromIndex, toIndex);

        }

        /**
         * Example: size 4, remove 3 from index 0 leaves size 1; slot 3 moves to slot 0 and slots 1
         * to 3 are zeroed.
         */
        @Override
        protected void removeRange(int index, int count) {
            if (count > 0) {
                this.count -= count;
                if (index < this.count) {
                    System.arraycopy(items, index + count, items, index, this.count - index);
                }
                Arrays.fill(items, this.count, this.count + count, 0);
                version++;
            }
        }

        /**
         * Only overwrites existing slots; count is not changed and no growth happens.
         */
        @Override
        protected void overwriteRange(int index, int[] elements, int elementsLength) {
            System.arraycopy(elements, 0, items, index, elementsLength);
            version++;
        }

        /**
         * Returns the replaced int so the caller can report the old element.
         */
        @Override
        protected int replaceAt(int index, int value) {
            int oldValue = items[index];
            version++;
            items[index] = value;
            return oldValue;
        }
    }

    /**
     * Smart int list; the one-argument lookups infer sortedness from the data on each call.
     */
    static class IntegerSmartList extends IntegerList implements ISmartList {
        public static final Parcelable.Creator<IntegerSmartList> CREATOR = new Parcelable.Creator() {
            @Override
            public IntegerSmartList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public IntegerSmartList[] newArray(int size) {
                return new IntegerSmartList[size];
            }
        };

        public IntegerSmartList(int capacity) {
            super(capacity);
        }

        @Override
        public final int findIndex(double x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final int findIndex(Integer x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final boolean isDataEvenlySpaced() {
            return isEvenlySpaced(0, count, 0.000125) >= 0;
        }

        @Override
        public final boolean isDataSortedAscending() {
            return isSortedAscending(0, count);
        }

    }

    /**
     * Growable short list with the same contiguous layout as the other plain lists.
     */
    static class ShortList extends ShortListBase {
        public static final Parcelable.Creator<ShortList> CREATOR = new Parcelable.Creator() {
            @Override
            public ShortList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public ShortList[] newArray(int size) {
                return new ShortList[size];
            }
        };

        public ShortList(int capacity) {
            super(capacity);
        }

        @Override
        public final void getDoubleValues(final DoubleValues yValues, final IntegerValues filteredIndexValues) {
            final int size = filteredIndexValues.size();
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            final int[] filteredIndexValuesArray = filteredIndexValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, filteredIndexValuesArray, size);
        }

        private ShortList(ShortList original, int fromIndex, int toIndex){
            this(toIndex - fromIndex);
            System.arraycopy(original.items, fromIndex, items, 0, items.length);
            count = toIndex - fromIndex;
        }

        /**
         * The coordinate is truncated toward zero before the search, so 2.5 searches for 2.
         */
        @Override
        public final int findIndex(double coordinateValue, SearchMode mode, boolean isDataSortedAscending) {

            return SciListUtil.instance().findIndex(items, 0, count, isDataSortedAscending, (short)coordinateValue, mode);
        }

        @Override
        public final void getDoubleValues(DoubleValues yValues, int startIndex, int size){
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, startIndex, size);
        }

        private void setCapacity(int value){
            if (value < count) throw new IllegalArgumentException("capacity");
            if (value != count) {
                if (value > 0) {
                    final short[] newItems = createArray(value);
                    if (count > 0) System.arraycopy(items, 0, newItems, 0, count);
                    items = newItems;
                } else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Reallocation happens only when the array is too short; sizes 4, 8, 16 and so on are
         * reached through repeated single adds.
         */
        private void ensureCapacity(int min){
            if (items.length < min) {
                int newCapacity = (items.length == 0) ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        @Override
        protected final short getItemAt(int index){
            return items[index];
        }

        @Override
        public final int findIndex(Short x, SearchMode searchMode, boolean isSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isSortedAscending, x, searchMode);
        }

        @Override
        public final void clear() {
            if (count > 0) {
                Arrays.fill(items, 0, count, (short)0);
                count = 0;
                version++;
            }
        }

        @Override
        public final boolean containsNaN(int startIndex, int endIndex) {
            return SciListUtil.instance().containsNaN(items, startIndex, endIndex);
        }

        /**
         * Shifts the remaining tail left over the removed block, then zeroes the freed slots at
         * the end.
         */
        @Override
        protected void removeRange(int index, int count) {
            if (count > 0) {
                this.count -= count;
                if (index < this.count) {
                    System.arraycopy(items, index + count, items, index, this.count - index);
                }
                Arrays.fill(items, this.count, this.count + count, (short)0);
                version++;
            }
        }

        @Override
        public int getStartIndex() {
            return 0;
        }

        @Override
        protected boolean add(short value) {
            if (count == items.length) ensureCapacity(count + 1);
            items[count++] = value;
            version++;
            return true;
        }

        /**
         * Inserting at index 0 of [5,6] moves both values right by one and gives [v,5,6].
         */
        @Override
        protected boolean insert(int index, short value) {
            if (count == items.length) ensureCapacity(count + 1);
            if (index < count) {
                System.arraycopy(items, index, items, index + 1, count - index);
            }
            items[index] = value;
            count++;
            version++;
            return true;
        }

        @Override
        public final double isEvenlySpaced(final int startIndex, final int size, final double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(items, startIndex, size, tolerance);
        }

        @Override
        public final boolean isSortedAscending(final int startIndex, final int size) {
            return SciListUtil.instance().isSortedAscending(items, startIndex, size);
        }

        @Override
        protected boolean insertRange(int index, short[] elements, int elementsLength) {
            ensureCapacity(count + elementsLength);
            System.arraycopy(items, index, items, index + elementsLength, count - index);
            System.arraycopy(elements, 0, items, index, elementsLength);
            count += elementsLength;
            version++;
            return true;
        }

        @Override
        protected boolean addRange(short[] value, int size) {
            ensureCapacity(count + size);
            System.arraycopy(value, 0, items, count, size);
            count += size;
            version++;
            return true;
        }

        /**
         * Returns a ShortList copy; an empty range gives an empty list with capacity 0.
         */
        @Override
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            }

            if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }

            return new ShortList(this, fromIndex, toIndex);

        }

        @Override
        protected short replaceAt(int index, short value) {
            short oldValue = items[index];
            version++;
            items[index] = value;
            return oldValue;
        }

        @Override
        protected void overwriteRange(int index, short[] elements, int elementsLength) {
            System.arraycopy(elements, 0, items, index, elementsLength);
            version++;
        }
    }

    /**
     * Smart short list that recomputes sortedness and spacing from the live elements on each
     * query.
     */
    static class ShortSmartList extends ShortList implements ISmartList {
        public static final Parcelable.Creator<ShortSmartList> CREATOR = new Parcelable.Creator() {
            @Override
            public ShortSmartList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public ShortSmartList[] newArray(int size) {
                return new ShortSmartList[size];
            }
        };

        public ShortSmartList(int capacity) {
            super(capacity);
        }

        @Override
        public final int findIndex(double x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final int findIndex(Short x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        @Override
        public final boolean isDataEvenlySpaced() {
            return isEvenlySpaced(0, count, 0.000125) >= 0;
        }

        @Override
        public final boolean isDataSortedAscending() {
            return isSortedAscending(0, count);
        }

    }

    /**
     * Date list whose storage is a long array; values added through the primitive methods are long
     * values, and Date arguments are turned into longs with getTime.
     */
    static class DateList extends DateListBase {
        public static final Parcelable.Creator<DateList> CREATOR = new Parcelable.Creator() {
            @Override
            public DateList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public DateList[] newArray(int size) {
                return new DateList[size];
            }
        };

        public DateList(int capacity) {
            super(capacity);
        }

        @Override
        public final void getDoubleValues(final DoubleValues yValues, final IntegerValues filteredIndexValues) {
            final int size = filteredIndexValues.size();
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            final int[] filteredIndexValuesArray = filteredIndexValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, filteredIndexValuesArray, size);
        }

        private DateList(DateList original, int fromIndex, int toIndex){
            this(toIndex - fromIndex);
            System.arraycopy(original.items, fromIndex, items, 0, items.length);
            count = toIndex - fromIndex;
        }

        /**
         * The coordinate is truncated toward zero to a long and searched among the stored long
         * values.
         */
        @Override
        public final int findIndex(double coordinateValue, SearchMode mode, boolean isDataSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isDataSortedAscending, (long)coordinateValue, mode);
        }

        @Override
        public final void getDoubleValues(DoubleValues yValues, int startIndex, int size){
            yValues.setSize(size);
            final double[] outerYValues = yValues.getItemsArray();
            SciListUtil.instance().getValues(items, 0, outerYValues, startIndex, size);
        }

        private void setCapacity(int value){
            if (value < count) throw new IllegalArgumentException("capacity");
            if (value != count) {
                if (value > 0) {
                    final long[] newItems = createArray(value);
                    if (count > 0) System.arraycopy(items, 0, newItems, 0, count);
                    items = newItems;
                } else {
                    items = createArray(0);
                }
            }
        }

        /**
         * Same growth policy as the other lists, applied to the long array that holds the dates.
         */
        private void ensureCapacity(int min){
            if (items.length < min) {
                int newCapacity = (items.length == 0) ? 4 : items.length * 2;
                if (newCapacity < min) newCapacity = min;
                setCapacity(newCapacity);
            }
        }

        /**
         * Returns the raw stored long, not a Date object.
         */
        @Override
        protected final long getItemAt(int index){
            return items[index];
        }

        /**
         * The Date is turned into its getTime value before searching, so a null x throws
         * NullPointerException here.
         */
        @Override
        public final int findIndex(Date x, SearchMode searchMode, boolean isSortedAscending) {
            return SciListUtil.instance().findIndex(items, 0, count, isSortedAscending, x.getTime(), searchMode);
        }

        /**
         * Zeroes the live long slots and resets the size, leaving the list untouched when it is
         * already empty.
         */
        @Override
        public final void clear() {
            if (count > 0) {
                Arrays.fill(items, 0, count, 0l);
                count = 0;
                version++;
            }
        }


        @Override
        public final boolean containsNaN(int startIndex, int endIndex) {
            return SciListUtil.instance().containsNaN(items, startIndex, endIndex);
        }

        /**
         * Example: size 3, remove 1 at index 0 shifts slots 1 and 2 down to 0 and 1 and zeroes
         * slot 2.
         */
        @Override
        protected void removeRange(int index, int count) {
            if (count > 0) {
                this.count -= count;
                if (index < this.count) {
                    System.arraycopy(items, index + count, items, index, this.count - index);
                }
                Arrays.fill(items, this.count, this.count + count, 0l);
                version++;
            }
        }

        @Override
        public int getStartIndex() {
            return 0;
        }

        /**
         * Appends one long value, growing the array only when count equals its length.
         */
        @Override
        protected boolean add(long value) {
            if (count == items.length) ensureCapacity(count + 1);
            items[count++] = value;
            version++;
            return true;
        }

        @Override
        protected boolean insert(int index, long value) {
            if (count == items.length) ensureCapacity(count + 1);
            if (index < count) {
                System.arraycopy(items, index, items, index + 1, count - index);
            }
            items[index] = value;
            count++;
            version++;
            return true;
        }

        /**
         * Moves the tail right by elementsLength, then copies in the new long values at index.
         */
        @Override
        protected boolean insertRange(int index, long[] elements, int elementsLength) {
            ensureCapacity(count + elementsLength);
            System.arraycopy(items, index, items, index + elementsLength, count - index);
            System.arraycopy(elements, 0, items, index, elementsLength);
            count += elementsLength;
            version++;
            return true;
        }

        @Override
        public final double isEvenlySpaced(final int startIndex, final int size, final double tolerance) {
            return SciListUtil.instance().calculateIsEvenlySpaced(items, startIndex, size, tolerance);
        }

        @Override
        public final boolean isSortedAscending(final int startIndex, final int size) {
            return SciListUtil.instance().isSortedAscending(items, startIndex, size);
        }

        @Override
        protected boolean addRange(long[] value, int size) {
            ensureCapacity(count + size);
            System.arraycopy(value, 0, items, count, size);
            count += size;
            version++;
            return true;
        }

        /**
         * Returns a DateList copy of the requested range, checked against size().
         */
        @Override
        public List subList(int fromIndex, int toIndex) {
            if (fromIndex < 0 || toIndex > size()) {
                throw new IndexOutOfBoundsException();
            }

            if (fromIndex > toIndex) {
                throw new IllegalArgumentException();
            }

            return new DateList(this, fromIndex, toIndex);

        }

        @Override
        protected long replaceAt(int index, long value) {
            long oldValue = items[index];
            version++;
            items[index] = value;
            return oldValue;
        }

        @Override
        protected void overwriteRange(int index, long[] elements, int elementsLength) {
            System.arraycopy(elements, 0, items, index, elementsLength);
            version++;
        }
    }

    /**
     * Smart date list whose lookups work on the stored long values.
     */
    static class DateSmartList extends DateList implements ISmartList {
        public static final Parcelable.Creator<DateSmartList> CREATOR = new Parcelable.Creator() {
            @Override
            public DateSmartList createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public DateSmartList[] newArray(int size) {
                return new DateSmartList[size];
            }
        };

        public DateSmartList(int capacity) {
            super(capacity);
        }

        /**
         * Computes sortedness over all elements, then uses the double search, which truncates to
         * long.
         */
        @Override
        public final int findIndex(double x, SearchMode searchMode) {
            return findIndex(x, searchMode, isDataSortedAscending());
        }

        /**
         * getTime returns a long, and no three-argument overload takes a long, so the call
         * resolves to the double overload. There the value is widened to double and cast back to
         * long before the search, and sortedness is computed over the whole list first.
         */
        @Override
        public final int findIndex(Date x, SearchMode searchMode) {
            return findIndex(x.getTime(), searchMode, isDataSortedAscending());
        }

        /**
         * Uses the same 0.000125 tolerance on the stored long values; a result of 0 or more means
         * evenly spaced.
         */
        @Override
        public final boolean isDataEvenlySpaced() {
            return isEvenlySpaced(0, count, 0.000125) >= 0;
        }

        /**
         * Scans slots 0 to count-1 on each call, so the answer follows the latest mutation.
         */
        @Override
        public final boolean isDataSortedAscending() {
            return isSortedAscending(0, count);
        }

    }

}
