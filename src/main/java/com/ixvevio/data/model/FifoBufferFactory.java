/*
 * Builds fixed-capacity first-in-first-out lists for seven value types (Double, Float, Long,
 * Integer, Short, Byte and Date) and hands them out through create and createSmart, which look the
 * requested class up in a static map of per-type factories. Each buffer keeps its values in the
 * primitive items array of its base list and tracks startIndex, the slot of the oldest value once
 * the ring has wrapped; reads translate logical positions through toPhysicalIndex and
 * toLogicalIndex. Appends fill the array until it is full and then overwrite the oldest slot,
 * while inserts and subList are refused. Range queries such as search, NaN, sortedness and spacing
 * checks split a wrapped range into its two contiguous segments. The Smart subclasses add
 * whole-content sortedness and spacing checks and a search that decides for itself whether the
 * data is sorted.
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

public final class FifoBufferFactory {
    public static final int NORMALIZED_BASE_INDEX = 0;
    /**
     * Keyed by the exact boxed or Date class and written only in the static initializer below, so
     * a lookup for any other class, a subclass of a registered class included, finds no factory.
     */
    private static final HashMap factories = new HashMap();

    static {
        // Each entry pairs a plain buffer factory with a Smart one for the same element type;
        // create calls createList and createSmart calls createSmartList on the entry it finds.
        factories.put(Double.class, new FifoListFactory() {
            @Override
            public ISmartList createSmartList(int capacity) {
                return new FifoBufferFactory.SmartDoubleFifoBuffer(capacity);
            }

            @Override
            public ISciList createList(int capacity) {
                return new FifoBufferFactory.DoubleFifoBuffer(capacity);
            }
        });
        factories.put(Float.class, new FifoListFactory() {
            @Override
            public ISmartList createSmartList(int capacity) {
                return new FifoBufferFactory.SmartFloatFifoBuffer(capacity);
            }

            @Override
            public ISciList createList(int capacity) {
                return new FifoBufferFactory.FloatFifoBuffer(capacity);
            }
        });
        factories.put(Long.class, new FifoListFactory() {
            @Override
            public ISmartList createSmartList(int capacity) {
                return new FifoBufferFactory.SmartLongFifoBuffer(capacity);
            }

            @Override
            public ISciList createList(int capacity) {
                return new FifoBufferFactory.LongFifoBuffer(capacity);
            }
        });
        factories.put(Integer.class, new FifoListFactory() {
            @Override
            public ISmartList createSmartList(int capacity) {
                return new FifoBufferFactory.SmartIntegerFifoBuffer(capacity);
            }

            @Override
            public ISciList createList(int capacity) {
                return new FifoBufferFactory.IntegerFifoBuffer(capacity);
            }
        });
        factories.put(Short.class, new FifoListFactory() {
            @Override
            public ISmartList createSmartList(int capacity) {
                return new FifoBufferFactory.SmartShortFifoBuffer(capacity);
            }

            @Override
            public ISciList createList(int capacity) {
                return new FifoBufferFactory.ShortFifoBuffer(capacity);
            }
        });
        factories.put(Byte.class, new FifoListFactory() {
            @Override
            public ISmartList createSmartList(int capacity) {
                return new FifoBufferFactory.SmartByteFifoBuffer(capacity);
            }

            @Override
            public ISciList createList(int capacity) {
                return new FifoBufferFactory.ByteFifoBuffer(capacity);
            }
        });
        // Date gets its own pair of buffers, which hold the values as long numbers, as
        // DateFifoBuffer's getItemAt and findIndex show.
        factories.put(Date.class, new FifoListFactory() {
            @Override
            public ISmartList createSmartList(int capacity) {
                return new FifoBufferFactory.SmartDateFifoBuffer(capacity);
            }

            @Override
            public ISciList createList(int capacity) {
                return new FifoBufferFactory.DateFifoBuffer(capacity);
            }
        });
    }

    // Maps a logical index (0 = oldest item) to its position in the circular backing array.
    static int toPhysicalIndex(int i, int size, int fifoStartIndex) {
        // A zero start means the values already lie in order, so the index comes back unchanged
        // and no modulo is taken. Otherwise, with size 5 and start 3, logical 0 maps to slot 3 and
        // logical 2 wraps to (3 + 2) % 5 = 0. The buffers pass their current count as size.
        return fifoStartIndex == 0 ? i : (fifoStartIndex + i) % size;
    }

    // Maps a position in the circular backing array back to its logical index.
    static int toLogicalIndex(int i, int size, int fifoStartIndex) {
        // Inverse of toPhysicalIndex; adding size before the modulo keeps the result non-negative
        // when the slot lies before the start, so with size 5 and start 3 slot 0 maps back to (0 -
        // 3 + 5) % 5 = 2.
        return fifoStartIndex == 0 ? i : (i - fifoStartIndex + size) % size;
    }

    /**
     * Returns a plain buffer for valueType; capacity is handed through unchanged and becomes the
     * fixed FIFO size of the new buffer.
     */
    public static <T extends Comparable<T>> ISciList<T> create(Class<T> valueType, int capacity) {
        FifoListFactory factory = (FifoListFactory) factories.get(valueType);
        if (factory == null) {
            // An unregistered type fails at once with UnsupportedOperationException instead of
            // yielding null.
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", valueType.getSimpleName()));
        } else {
            return factory.createList(capacity);
        }
    }

    /**
     * Same lookup as create, but the returned buffer also answers sortedness and spacing questions
     * about its whole content.
     */
    public static <T extends Comparable<T>> ISmartList<T> createSmart(Class<T> valueType, int capacity) {
        FifoListFactory factory = (FifoListFactory) factories.get(valueType);
        if (factory == null) {
            throw new UnsupportedOperationException(String.format("Type %s is not supported by FifoBufferFactory", valueType.getSimpleName()));
        } else {
            return factory.createSmartList(capacity);
        }
    }

    /**
     * Ring buffer over the byte array of ByteListBase. Until the first overwrite, values sit in
     * slots 0 to count - 1 with startIndex 0; after that startIndex marks both the oldest value
     * and the next slot to be overwritten. Positions given to the protected list methods are
     * logical, oldest first, and are mapped to slots before items is touched.
     */
    static class ByteFifoBuffer extends ByteListBase implements IFifoBuffer {
        /**
         * Creator for the Parcelable contract; newArray allocates a typed array of the requested
         * length.
         */
        public static final Parcelable.Creator<ByteFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.ByteFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.ByteFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.ByteFifoBuffer[size];
            }
        };
        /**
         * Capacity fixed at construction; count never grows past it because append and appendArray
         * clamp it with Math.min.
         */
        public final int fifoSize;
        /**
         * Slot of the oldest value; 0 while the buffer has not wrapped, and reset to 0 by clear
         * and by a linearizing getItemsArray.
         */
        private int startIndex = 0;
        /**
         * Parks the smaller of the two wrapped segments while getItemsArray rotates the ring.
         */
        private byte[] scratch;

        public ByteFifoBuffer(int capacity) {
            super(capacity);
            this.fifoSize = capacity;
            // Half the capacity, rounded down, is enough: the smaller of two segments holds at
            // most half of count, e.g. 2 of 5 values for a capacity of 5 and a scratch of 2.
            this.scratch = this.allocateArray(capacity / 2);
        }

        // Returns the slot for the next item; once the buffer is full the oldest slot is reused.
        private int advanceWriteIndex() {
            int writeIndex;
            // The ring counts as wrapped once startIndex has moved off 0 or the array is full; the
            // new value then replaces the oldest one and the oldest position moves one slot on,
            // wrapping at fifoSize. Example: fifoSize 4, count 4, startIndex 0 writes slot 0 and
            // leaves startIndex at 1.
            if (this.startIndex > 0 || this.count == this.fifoSize) {
                writeIndex = this.startIndex;
                this.startIndex = (this.startIndex + 1) % this.fifoSize;
                return writeIndex;
            } else {
                // Still filling: the next free slot is count. count itself is not changed here;
                // the caller raises it after writing.
                return this.count;
            }
        }

        private int toPhysicalIndex(int i) {
            // Passes count as the ring size, which matches the full-ring layout that append
            // produces once count has reached fifoSize.
            return FifoBufferFactory.toPhysicalIndex(i, this.count, this.startIndex);
        }

        private int toLogicalIndex(int i) {
            return FifoBufferFactory.toLogicalIndex(i, this.count, this.startIndex);
        }

        @Override
        protected byte getItemAt(int i) {
            // Logical i is mapped to its slot with no bounds check here, so i is expected to lie
            // in 0 to count - 1.
            int pi = this.toPhysicalIndex(i);
            return this.items[pi];
        }

        @Override
        public int findIndex(Byte item, SearchMode mode, boolean isSorted) {
            // Widens the boxed byte to double so both overloads share one search path.
            return this.findIndex(item.doubleValue(), mode, isSorted);
        }

        @Override
        public int findIndex(double item, SearchMode mode, boolean isSorted) {
            // On an unwrapped buffer these are slots 0 and count - 1; once wrapped the start slot
            // is startIndex and the end slot lies just before it.
            int startPhysicalIndex = this.toPhysicalIndex(0);
            int endPhysicalIndex = this.toPhysicalIndex(this.count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // The double target is brought back to the stored type: the fraction is truncated
            // toward zero and the int is narrowed to its low 8 bits, so 3.9 becomes 3 and 300.0
            // becomes 44.
            byte castedItem = (byte) ((int) item);
            // Contiguous case: one search over count values from the start slot, and a hit is
            // mapped back to a logical index.
            if (startPhysicalIndex <= endPhysicalIndex) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.count, isSorted, castedItem, mode);
                return pi != -1 ? this.toLogicalIndex(pi) : -1;
            } else if (mode == SearchMode.Exact) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                if (pi != -1) {
                    return this.toLogicalIndex(pi);
                } else {
                    pi = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                    return pi != -1 ? this.toLogicalIndex(pi) : -1;
                }
            } else {
                // Other modes give each segment its own candidate slot, or -1 when a segment has
                // none.
                int foundIndex1 = listUtil.findIndex(this.items, this.startIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                int foundIndex2 = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                // Both found: the two candidate values are searched again as a two-element array
                // with the same mode, and any result other than 0 selects the newer segment's
                // slot. Only one found: Math.max picks whichever is not -1. Neither found: -1.
                return foundIndex1 != -1 && foundIndex2 != -1 ? this.toLogicalIndex(listUtil.findIndex(new byte[]{this.items[foundIndex1], this.items[foundIndex2]}, 0, 2, isSorted, castedItem, mode) != 0 ? foundIndex2 : foundIndex1) : (foundIndex1 != -1 || foundIndex2 != -1 ? this.toLogicalIndex(Math.max(foundIndex1, foundIndex2)) : -1);
            }
        }

        @Override
        public void getDoubleValues(DoubleValues output, IntegerValues indices) {
            // The output is resized to the number of requested indices before its backing array is
            // fetched, and the raw ring array goes to the helper together with startIndex, without
            // being rotated first.
            int size = indices.size();
            output.setSize(size);
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), indices.getItemsArray(), size);
        }

        @Override
        public void getDoubleValues(DoubleValues output, int startIndex, int size) {
            // Here startIndex is the caller's logical start, while this.startIndex is the ring
            // offset; the helper receives both along with size.
            output.setSize(size);
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), startIndex, size);
        }

        @Override
        public void clear() {
            // An already empty buffer is left alone, without a version bump. Otherwise the used
            // slots are zeroed, the layout returns to unwrapped and version is raised so the
            // change can be seen through it.
            if (this.count > 0) {
                Arrays.fill(this.items, 0, this.count, (byte) 0);
                this.count = 0;
                this.startIndex = 0;
                this.version++;
            }

        }

        @Override
        public boolean containsNaN(int start, int count) {
            // First and last logical positions of the range; start + count - 1 is the last one
            // included.
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Ascending slots mean the range does not cross the array end and can be scanned in
            // one pass over count values.
            if (startPi < endPi) {
                return listUtil.containsNaN(this.items, startPi, count);
            } else {
                // Otherwise the range is scanned in two pieces, from startPi to the array end and
                // from slot 0 through endPi; the || skips the second piece once the first holds a
                // NaN.
                return listUtil.containsNaN(this.items, startPi, this.fifoSize - startPi) || listUtil.containsNaN(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected void removeRange(int start, int count) {
            // endPi is the slot of the first value kept after the removed range, logical position
            // start + count.
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count);
            int currentCount = this.count;
            // Size after removal; removing 3 of 10 values leaves 7.
            int newCount = currentCount - count;
            // The removed range reaches or crosses the array end: startIndex is pulled back by
            // endPi and newCount values starting at endPi are copied down to slot 0.
            if (endPi <= startPi) {
                this.startIndex -= endPi;
                System.arraycopy(this.items, endPi, this.items, 0, newCount);
            } else {
                // The removed range lies inside one run, so the values after it slide down over
                // it. Example with startIndex 0 and count 10, removing logical 2 to 4: startPi 2,
                // endPi 5, and slots 5 to 9 move to 2 to 6.
                System.arraycopy(this.items, endPi, this.items, startPi, currentCount - endPi);
            }

            // Zeroes the vacated top slots, 7 to 9 in the example; this must happen before count
            // shrinks, since this.count still holds the old size here.
            Arrays.fill(this.items, newCount, this.count, (byte) 0);
            this.count = newCount;
        }

        @Override
        protected boolean insert(int i, byte item) {
            // Values may enter a FIFO only at its end, so positional insertion is refused.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(int i, byte[] array, int count) {
            // Bulk insertion is refused for the same reason; appendArray is the bulk way in.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        public final int getFifoSize() {
            // Capacity of the ring, as opposed to count, the number of values currently held.
            return this.fifoSize;
        }

        // When linearize is set, rotates the backing array in place so the oldest item is at index 0.
        @Override
        public byte[] getItemsArray(boolean linearize) {
            // Skipped when the buffer is already linear. Slots 0 to startIndex - 1 hold the newest
            // values and slots startIndex to count - 1 the oldest.
            if (linearize && this.startIndex > 0) {
                int itemsBeforeStart = this.startIndex;
                int itemsInside = this.count - this.startIndex;
                // Only the smaller segment goes through scratch, which keeps it within capacity /
                // 2. Example: fifoSize 5, full, startIndex 2, slots [d e a b c] with a oldest: d
                // and e go to scratch, a b c move to slots 0 to 2, and d e land in 3 and 4, giving
                // [a b c d e].
                if (itemsBeforeStart < itemsInside) {
                    System.arraycopy(this.items, 0, this.scratch, 0, itemsBeforeStart);
                    System.arraycopy(this.items, this.startIndex, this.items, 0, itemsInside);
                    System.arraycopy(this.scratch, 0, this.items, itemsInside, itemsBeforeStart);
                    // Scratch is zeroed after use so it keeps no values between calls.
                    Arrays.fill(this.scratch, 0, itemsBeforeStart, (byte) 0);
                } else {
                    // Here the older segment is the smaller or equal one: it is saved, the newer
                    // values move up by itemsInside (System.arraycopy handles the overlapping
                    // move), and the saved values go to the front.
                    System.arraycopy(this.items, this.startIndex, this.scratch, 0, itemsInside);
                    System.arraycopy(this.items, 0, this.items, itemsInside, itemsBeforeStart);
                    System.arraycopy(this.scratch, 0, this.items, 0, itemsInside);
                    Arrays.fill(this.scratch, 0, itemsInside, (byte) 0);
                }

                // Slot 0 now holds the oldest value, the unwrapped layout.
                this.startIndex = 0;
            }

            // Returns the buffer's own storage, not a copy; without linearize it may still be
            // rotated, so callers need getStartIndex to read it in order, and writes to it change
            // the buffer directly.
            return this.items;
        }

        @Override
        public int getStartIndex() {
            // Needed with getItemsArray(false) to read the raw ring oldest first.
            return this.startIndex;
        }

        @Override
        public double isEvenlySpaced(int start, int count, double tolerance) {
            // Same range mapping as containsNaN: first and last included positions.
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            if (startPi < endPi) {
                // Unwrapped range: the helper's result is returned as is.
                return listUtil.calculateIsEvenlySpaced(this.items, startPi, count, tolerance);
            } else {
                // Wrapped range: the step of each segment and of the seam pair (last array slot,
                // slot 0) are computed separately.
                double step1 = listUtil.calculateIsEvenlySpaced(this.items, startPi, this.fifoSize - startPi, tolerance);
                double step2 = listUtil.calculateIsEvenlySpaced(this.items, 0, endPi + 1, tolerance);
                double step3 = listUtil.calculateIsEvenlySpaced(new byte[]{this.items[this.fifoSize - 1], this.items[0]}, 0, 2, tolerance);
                // All three steps must agree within tolerance, else -1 is returned; because the
                // test is a negated less-than, a NaN difference also yields -1. When they agree
                // the older segment's step1 is the result.
                return !(Math.abs(step1 - step2) < tolerance) || !(Math.abs(step2 - step3) < tolerance) ? -1.0D : step1;
            }
        }

        @Override
        public boolean isSortedAscending(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Unwrapped range: one check over count values.
            if (startPi < endPi) {
                return listUtil.isSortedAscending(this.items, startPi, count);
            } else {
                // The newest values after the wrap follow the last array slot, so this seam pair
                // must be ascending too.
                byte[] tail = new byte[]{this.items[this.fifoSize - 1], this.items[0]};
                // The two-value seam check runs first, and && stops at the first part that is not
                // ascending.
                return listUtil.isSortedAscending(tail, 0, 2) && listUtil.isSortedAscending(this.items, startPi, this.fifoSize - startPi) && listUtil.isSortedAscending(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected byte replace(int i, byte item) {
            // Writes in place at the mapped slot and returns the previous value; layout and count
            // stay as they were.
            int chosenIndex = this.toPhysicalIndex(i);
            byte oldItem = this.items[chosenIndex];
            this.items[chosenIndex] = item;
            ++this.version;
            return oldItem;
        }

        @Override
        protected boolean append(byte item) {
            // The slot is taken first because on a full buffer advanceWriteIndex has already moved
            // startIndex past the slot being overwritten.
            int writeIndex = this.advanceWriteIndex();
            this.items[writeIndex] = item;
            // Grows by one until full, then stays at fifoSize while each write replaces the oldest
            // value.
            this.count = Math.min(this.count + 1, this.fifoSize);
            ++this.version;
            return true;
        }

        @Override
        protected boolean appendArray(byte[] array, int count) {
            // advanceWriteIndex runs before the case is chosen, so on a wrapped or full buffer
            // startIndex has already moved one slot and writeIndex is the former oldest slot.
            int writeIndex = this.advanceWriteIndex();
            // Slots from writeIndex to the array end.
            int space = this.fifoSize - writeIndex;
            int requiredItemsToSkip;
            // More values than the capacity: only the last fifoSize of them can survive, so they
            // are copied from slot 0 onward and the buffer restarts unwrapped. Example: fifoSize 4
            // and 6 values skip the first 2 and keep values 2 to 5.
            if (count > this.fifoSize) {
                requiredItemsToSkip = count - this.fifoSize;
                System.arraycopy(array, requiredItemsToSkip, this.items, 0, this.fifoSize);
                this.count = this.fifoSize;
                this.startIndex = 0;
                ++this.version;
                return true;
            } else if (count < space) {
                System.arraycopy(array, 0, this.items, writeIndex, count);
                this.count = Math.min(this.count + count, this.fifoSize);
                // On a wrapped ring the block has overwritten the oldest values, so the oldest
                // survivor now sits just after the block.
                if (this.startIndex != 0) {
                    this.startIndex = writeIndex + count;
                }

                ++this.version;
                return true;
            } else {
                // The block runs past the array end: space values fill the tail and the remaining
                // count - space values go from slot 0 onward.
                requiredItemsToSkip = count - space;
                System.arraycopy(array, 0, this.items, writeIndex, space);
                System.arraycopy(array, space, this.items, 0, requiredItemsToSkip);
                this.count = Math.min(this.count + count, this.fifoSize);
                // The first slot not overwritten holds the oldest survivor. Example: fifoSize 8,
                // count 6, startIndex 0, appending 4: slots 6, 7, 0 and 1 are written, count
                // clamps to 8 and startIndex becomes 2.
                this.startIndex = requiredItemsToSkip;
                ++this.version;
                return true;
            }
        }

        @Override
        protected void overwrite(int startIndex, byte[] newItems, int newItemsCount) {
            // The parameter startIndex is a logical position and shadows the field; the field is
            // read only inside toPhysicalIndex.
            int startPi = this.toPhysicalIndex(startIndex);
            int endPi = this.toPhysicalIndex(startIndex + newItemsCount);
            // The target range reaches the array end: count - startPi values fill up to slot count
            // - 1 and the remaining endPi values continue from slot 0.
            if (endPi <= startPi) {
                int itemsPartBeforeSplit = this.count - startPi;
                System.arraycopy(newItems, 0, this.items, startPi, itemsPartBeforeSplit);
                System.arraycopy(newItems, itemsPartBeforeSplit, this.items, 0, endPi);
            } else {
                // Otherwise the new values replace newItemsCount slots in one copy.
                System.arraycopy(newItems, 0, this.items, startPi, newItemsCount);
            }

            ++this.version;
        }

        @Override
        public List subList(int start, int count) {
            // A view over part of the ring is not offered.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the base list state first, then fifoSize and startIndex, so a reader has to
            // take them in this order.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.fifoSize);
            dest.writeInt(this.startIndex);
        }
    }

    /**
     * Same ring layout as ByteFifoBuffer over the short array of ShortListBase, with positions
     * counted oldest first.
     */
    static class ShortFifoBuffer extends ShortListBase implements IFifoBuffer {
        public static final Parcelable.Creator<ShortFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.ShortFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.ShortFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.ShortFifoBuffer[size];
            }
        };
        /**
         * Capacity fixed at construction; count is clamped to it on every append.
         */
        public final int fifoSize;
        /**
         * Slot of the oldest value once wrapped, otherwise 0.
         */
        private int startIndex = 0;
        private short[] scratch;

        public ShortFifoBuffer(int capacity) {
            super(capacity);
            this.fifoSize = capacity;
            // Rounded-down half capacity, enough for the smaller of the two segments that
            // getItemsArray moves.
            this.scratch = this.allocateArray(capacity / 2);
        }

        // Returns the slot for the next item; once the buffer is full the oldest slot is reused.
        private int advanceWriteIndex() {
            int writeIndex;
            // Overwrites the oldest slot once full or wrapped. Example: fifoSize 3, count 3,
            // startIndex 2 writes slot 2 and wraps startIndex to 0; the count test then keeps the
            // next write on slot 0 even though startIndex is 0 again.
            if (this.startIndex > 0 || this.count == this.fifoSize) {
                writeIndex = this.startIndex;
                this.startIndex = (this.startIndex + 1) % this.fifoSize;
                return writeIndex;
            } else {
                // Filling phase: append after the last value.
                return this.count;
            }
        }

        private int toPhysicalIndex(int i) {
            return FifoBufferFactory.toPhysicalIndex(i, this.count, this.startIndex);
        }

        private int toLogicalIndex(int i) {
            return FifoBufferFactory.toLogicalIndex(i, this.count, this.startIndex);
        }

        @Override
        protected short getItemAt(int i) {
            // Reads through the logical-to-slot mapping, so index 0 is the oldest value.
            int pi = this.toPhysicalIndex(i);
            return this.items[pi];
        }

        @Override
        public int findIndex(Short item, SearchMode mode, boolean isSorted) {
            // Widens to double and reuses the shared search.
            return this.findIndex(item.doubleValue(), mode, isSorted);
        }

        @Override
        public int findIndex(double item, SearchMode mode, boolean isSorted) {
            int startPhysicalIndex = this.toPhysicalIndex(0);
            int endPhysicalIndex = this.toPhysicalIndex(this.count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Truncates toward zero, then keeps the low 16 bits, so 40000.0 becomes -25536.
            short castedItem = (short) ((int) item);
            // Unwrapped layout: one search over all count values.
            if (startPhysicalIndex <= endPhysicalIndex) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.count, isSorted, castedItem, mode);
                return pi != -1 ? this.toLogicalIndex(pi) : -1;
            } else if (mode == SearchMode.Exact) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                if (pi != -1) {
                    return this.toLogicalIndex(pi);
                } else {
                    pi = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                    return pi != -1 ? this.toLogicalIndex(pi) : -1;
                }
            } else {
                // Non-exact modes search both segments before choosing between them.
                int foundIndex1 = listUtil.findIndex(this.items, this.startIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                int foundIndex2 = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                // The candidates are compared by a two-element search: index 0 keeps the older
                // segment's slot, anything else the newer one; a single hit is taken through
                // Math.max.
                return foundIndex1 != -1 && foundIndex2 != -1 ? this.toLogicalIndex(listUtil.findIndex(new short[]{this.items[foundIndex1], this.items[foundIndex2]}, 0, 2, isSorted, castedItem, mode) != 0 ? foundIndex2 : foundIndex1) : (foundIndex1 != -1 || foundIndex2 != -1 ? this.toLogicalIndex(Math.max(foundIndex1, foundIndex2)) : -1);
            }
        }

        @Override
        public void getDoubleValues(DoubleValues output, IntegerValues indices) {
            int size = indices.size();
            output.setSize(size);
            // Output is sized to the index count first; the ring goes to the helper with its
            // offset, unrotated.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), indices.getItemsArray(), size);
        }

        @Override
        public void getDoubleValues(DoubleValues output, int startIndex, int size) {
            output.setSize(size);
            // The caller's startIndex is logical; the ring offset travels separately as
            // this.startIndex.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), startIndex, size);
        }

        @Override
        public void clear() {
            // Empty buffer: no change and no version bump.
            if (this.count > 0) {
                Arrays.fill(this.items, 0, this.count, (short) 0);
                this.count = 0;
                this.startIndex = 0;
                ++this.version;
            }

        }

        @Override
        public boolean containsNaN(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Range in one run: a single scan.
            if (startPi < endPi) {
                return listUtil.containsNaN(this.items, startPi, count);
            } else {
                // Range across the array end: tail piece, then head piece, stopping early on a
                // hit.
                return listUtil.containsNaN(this.items, startPi, this.fifoSize - startPi) || listUtil.containsNaN(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected void removeRange(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            // Slot just past the removed range.
            int endPi = this.toPhysicalIndex(start + count);
            int currentCount = this.count;
            int newCount = currentCount - count;
            // Range touches or crosses the array end: the offset is reduced by endPi and the kept
            // values are copied down from endPi to slot 0.
            if (endPi <= startPi) {
                this.startIndex -= endPi;
                System.arraycopy(this.items, endPi, this.items, 0, newCount);
            } else {
                // Range in one run: later values close the gap.
                System.arraycopy(this.items, endPi, this.items, startPi, currentCount - endPi);
            }

            // Clears slots from newCount up to the old count before count is updated.
            Arrays.fill(this.items, newCount, this.count, (short) 0);
            this.count = newCount;
        }

        @Override
        protected boolean insert(int i, short item) {
            // A FIFO buffer grows only at its end.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(int i, short[] array, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        public final int getFifoSize() {
            return this.fifoSize;
        }

        // When linearize is set, rotates the backing array in place so the oldest item is at index 0.
        @Override
        public short[] getItemsArray(boolean linearize) {
            // Nothing to do when startIndex is 0, which is also the state after clear.
            if (linearize && this.startIndex > 0) {
                int itemsBeforeStart = this.startIndex;
                int itemsInside = this.count - this.startIndex;
                // The newer head segment is the smaller one, so it is parked in scratch while the
                // older tail slides to slot 0.
                if (itemsBeforeStart < itemsInside) {
                    System.arraycopy(this.items, 0, this.scratch, 0, itemsBeforeStart);
                    System.arraycopy(this.items, this.startIndex, this.items, 0, itemsInside);
                    System.arraycopy(this.scratch, 0, this.items, itemsInside, itemsBeforeStart);
                    Arrays.fill(this.scratch, 0, itemsBeforeStart, (short) 0);
                } else {
                    // The older tail is the smaller or equal part, so it is parked instead and the
                    // head moves up behind it.
                    System.arraycopy(this.items, this.startIndex, this.scratch, 0, itemsInside);
                    System.arraycopy(this.items, 0, this.items, itemsInside, itemsBeforeStart);
                    System.arraycopy(this.scratch, 0, this.items, 0, itemsInside);
                    Arrays.fill(this.scratch, 0, itemsInside, (short) 0);
                }

                // The buffer stays linear until the next write on a full buffer moves startIndex
                // again.
                this.startIndex = 0;
            }

            // The buffer's own storage is returned, so changes made through it affect the buffer.
            return this.items;
        }

        @Override
        public int getStartIndex() {
            return this.startIndex;
        }

        @Override
        public double isEvenlySpaced(int start, int count, double tolerance) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            if (startPi < endPi) {
                return listUtil.calculateIsEvenlySpaced(this.items, startPi, count, tolerance);
            } else {
                double step1 = listUtil.calculateIsEvenlySpaced(this.items, startPi, this.fifoSize - startPi, tolerance);
                double step2 = listUtil.calculateIsEvenlySpaced(this.items, 0, endPi + 1, tolerance);
                double step3 = listUtil.calculateIsEvenlySpaced(new short[]{this.items[this.fifoSize - 1], this.items[0]}, 0, 2, tolerance);
                // -1 means a segment or the seam step disagrees beyond tolerance; otherwise the
                // older segment's step.
                return !(Math.abs(step1 - step2) < tolerance) || !(Math.abs(step2 - step3) < tolerance) ? -1.0D : step1;
            }
        }

        @Override
        public boolean isSortedAscending(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            if (startPi < endPi) {
                return listUtil.isSortedAscending(this.items, startPi, count);
            } else {
                // Pair across the seam: last array slot, then slot 0.
                short[] tail = new short[]{this.items[this.fifoSize - 1], this.items[0]};
                return listUtil.isSortedAscending(tail, 0, 2) && listUtil.isSortedAscending(this.items, startPi, this.fifoSize - startPi) && listUtil.isSortedAscending(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected short replace(int i, short item) {
            // Mapped slot for logical i; the old value is handed back.
            int chosenIndex = this.toPhysicalIndex(i);
            short oldItem = this.items[chosenIndex];
            this.items[chosenIndex] = item;
            ++this.version;
            return oldItem;
        }

        @Override
        protected boolean append(short item) {
            // Slot chosen before writing, with startIndex already advanced on a full ring.
            int writeIndex = this.advanceWriteIndex();
            this.items[writeIndex] = item;
            // Clamped at fifoSize, so a full buffer keeps its count while its oldest value is
            // replaced.
            this.count = Math.min(this.count + 1, this.fifoSize);
            ++this.version;
            return true;
        }

        @Override
        protected boolean appendArray(short[] array, int count) {
            // Side effect first: startIndex may already have moved one slot before the branch
            // below.
            int writeIndex = this.advanceWriteIndex();
            int space = this.fifoSize - writeIndex;
            int requiredItemsToSkip;
            // Input larger than capacity keeps only its last fifoSize values, laid out from slot 0
            // with startIndex 0.
            if (count > this.fifoSize) {
                requiredItemsToSkip = count - this.fifoSize;
                System.arraycopy(array, requiredItemsToSkip, this.items, 0, this.fifoSize);
                this.count = this.fifoSize;
                this.startIndex = 0;
                ++this.version;
                return true;
            } else if (count < space) {
                System.arraycopy(array, 0, this.items, writeIndex, count);
                this.count = Math.min(this.count + count, this.fifoSize);
                if (this.startIndex != 0) {
                    this.startIndex = writeIndex + count;
                }

                ++this.version;
                return true;
            } else {
                // Wraps past the array end: the first space values go from writeIndex, the rest
                // from slot 0, and startIndex ends just after them.
                requiredItemsToSkip = count - space;
                System.arraycopy(array, 0, this.items, writeIndex, space);
                System.arraycopy(array, space, this.items, 0, requiredItemsToSkip);
                this.count = Math.min(this.count + count, this.fifoSize);
                this.startIndex = requiredItemsToSkip;
                ++this.version;
                return true;
            }
        }

        @Override
        protected void overwrite(int startIndex, short[] newItems, int newItemsCount) {
            // Logical startIndex parameter, shadowing the field of the same name.
            int startPi = this.toPhysicalIndex(startIndex);
            int endPi = this.toPhysicalIndex(startIndex + newItemsCount);
            // Target range crosses the array end, so it is written in two parts: up to slot count
            // - 1, then from slot 0.
            if (endPi <= startPi) {
                int itemsPartBeforeSplit = this.count - startPi;
                System.arraycopy(newItems, 0, this.items, startPi, itemsPartBeforeSplit);
                System.arraycopy(newItems, itemsPartBeforeSplit, this.items, 0, endPi);
            } else {
                System.arraycopy(newItems, 0, this.items, startPi, newItemsCount);
            }

            ++this.version;
        }

        @Override
        public List subList(int start, int count) {
            // Not offered on a ring layout.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base state, then fifoSize and startIndex, in that order.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.fifoSize);
            dest.writeInt(this.startIndex);
        }
    }

    /**
     * Ring buffer over the int array of IntegerListBase, laid out like the byte variant.
     */
    static class IntegerFifoBuffer extends IntegerListBase implements IFifoBuffer {
        public static final Parcelable.Creator<IntegerFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.IntegerFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.IntegerFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.IntegerFifoBuffer[size];
            }
        };
        /**
         * Capacity; count stops growing here and later writes overwrite the oldest slot.
         */
        public final int fifoSize;
        private int startIndex = 0;
        /**
         * Temporary storage for the smaller segment during rotation.
         */
        private int[] scratch;

        public IntegerFifoBuffer(int capacity) {
            super(capacity);
            this.fifoSize = capacity;
            // Floor of half the capacity; the rotation never parks more values than that.
            this.scratch = this.allocateArray(capacity / 2);
        }

        // Returns the slot for the next item; once the buffer is full the oldest slot is reused.
        private int advanceWriteIndex() {
            int writeIndex;
            // Wrapped or full: the oldest slot is reused and startIndex steps forward modulo
            // fifoSize.
            if (this.startIndex > 0 || this.count == this.fifoSize) {
                writeIndex = this.startIndex;
                this.startIndex = (this.startIndex + 1) % this.fifoSize;
                return writeIndex;
            } else {
                // Not yet full: the slot right after the newest value.
                return this.count;
            }
        }

        private int toPhysicalIndex(int i) {
            return FifoBufferFactory.toPhysicalIndex(i, this.count, this.startIndex);
        }

        private int toLogicalIndex(int i) {
            return FifoBufferFactory.toLogicalIndex(i, this.count, this.startIndex);
        }

        @Override
        protected int getItemAt(int i) {
            // Logical i to slot; no range check is made here.
            int pi = this.toPhysicalIndex(i);
            return this.items[pi];
        }

        @Override
        public int findIndex(Integer item, SearchMode mode, boolean isSorted) {
            return this.findIndex(item.doubleValue(), mode, isSorted);
        }

        @Override
        public int findIndex(double item, SearchMode mode, boolean isSorted) {
            int startPhysicalIndex = this.toPhysicalIndex(0);
            int endPhysicalIndex = this.toPhysicalIndex(this.count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // The cast truncates toward zero and saturates at the int range, with NaN becoming 0,
            // so 2.9 searches for 2.
            int castedItem = (int) item;
            // Contiguous data: one search, result mapped back to a logical index.
            if (startPhysicalIndex <= endPhysicalIndex) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.count, isSorted, castedItem, mode);
                return pi != -1 ? this.toLogicalIndex(pi) : -1;
            } else if (mode == SearchMode.Exact) {
                // Older segment first, so an exact match in the older data is reported before one
                // in the newer data.
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                if (pi != -1) {
                    return this.toLogicalIndex(pi);
                } else {
                    // Newer segment, slot 0 through the end slot, searched only when the older one
                    // had no match.
                    pi = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                    return pi != -1 ? this.toLogicalIndex(pi) : -1;
                }
            } else {
                int foundIndex1 = listUtil.findIndex(this.items, this.startIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                int foundIndex2 = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                // Chooses between the two segment candidates with a two-element search in the same
                // mode, or takes the only hit, or returns -1.
                return foundIndex1 != -1 && foundIndex2 != -1 ? this.toLogicalIndex(listUtil.findIndex(new int[]{this.items[foundIndex1], this.items[foundIndex2]}, 0, 2, isSorted, castedItem, mode) != 0 ? foundIndex2 : foundIndex1) : (foundIndex1 != -1 || foundIndex2 != -1 ? this.toLogicalIndex(Math.max(foundIndex1, foundIndex2)) : -1);
            }
        }

        @Override
        public void getDoubleValues(DoubleValues output, IntegerValues indices) {
            int size = indices.size();
            output.setSize(size);
            // Output resized to the requested count before its array is used; the helper gets the
            // unrotated ring and its offset.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), indices.getItemsArray(), size);
        }

        @Override
        public void getDoubleValues(DoubleValues output, int startIndex, int size) {
            output.setSize(size);
            // Logical start from the caller, ring offset from the field.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), startIndex, size);
        }

        @Override
        public void clear() {
            if (this.count > 0) {
                // Only slots 0 to count - 1 are zeroed; on a full buffer that is the whole array.
                Arrays.fill(this.items, 0, this.count, 0);
                this.count = 0;
                this.startIndex = 0;
                ++this.version;
            }

        }

        @Override
        public boolean containsNaN(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: one scan of count values.
            if (startPi < endPi) {
                return listUtil.containsNaN(this.items, startPi, count);
            } else {
                // Two runs: from startPi to the array end, then from slot 0 through endPi.
                return listUtil.containsNaN(this.items, startPi, this.fifoSize - startPi) || listUtil.containsNaN(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected void removeRange(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count);
            int currentCount = this.count;
            // Remaining values after count of them are dropped.
            int newCount = currentCount - count;
            if (endPi <= startPi) {
                // The offset moves back by endPi, and everything from endPi is copied down to slot
                // 0.
                this.startIndex -= endPi;
                System.arraycopy(this.items, endPi, this.items, 0, newCount);
            } else {
                // Shifts the values after the removed range down to startPi.
                System.arraycopy(this.items, endPi, this.items, startPi, currentCount - endPi);
            }

            // Zeroes the slots no longer in use.
            Arrays.fill(this.items, newCount, this.count, 0);
            this.count = newCount;
        }

        @Override
        protected boolean insert(int i, int item) {
            // Positional insert is not part of a FIFO.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(int i, int[] array, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        public final int getFifoSize() {
            return this.fifoSize;
        }

        // When linearize is set, rotates the backing array in place so the oldest item is at index 0.
        @Override
        public int[] getItemsArray(boolean linearize) {
            // Rotation happens only when asked for and the ring is actually wrapped.
            if (linearize && this.startIndex > 0) {
                int itemsBeforeStart = this.startIndex;
                int itemsInside = this.count - this.startIndex;
                // Parks the newer head in scratch when it is the smaller part.
                if (itemsBeforeStart < itemsInside) {
                    System.arraycopy(this.items, 0, this.scratch, 0, itemsBeforeStart);
                    System.arraycopy(this.items, this.startIndex, this.items, 0, itemsInside);
                    System.arraycopy(this.scratch, 0, this.items, itemsInside, itemsBeforeStart);
                    Arrays.fill(this.scratch, 0, itemsBeforeStart, 0);
                } else {
                    // Parks the older tail in scratch when it is the smaller or equal part.
                    System.arraycopy(this.items, this.startIndex, this.scratch, 0, itemsInside);
                    System.arraycopy(this.items, 0, this.items, itemsInside, itemsBeforeStart);
                    System.arraycopy(this.scratch, 0, this.items, 0, itemsInside);
                    Arrays.fill(this.scratch, 0, itemsInside, 0);
                }

                this.startIndex = 0;
            }

            // Live storage, oldest first only after a linearizing call.
            return this.items;
        }

        @Override
        public int getStartIndex() {
            return this.startIndex;
        }

        @Override
        public double isEvenlySpaced(int start, int count, double tolerance) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: one helper call over count values.
            if (startPi < endPi) {
                return listUtil.calculateIsEvenlySpaced(this.items, startPi, count, tolerance);
            } else {
                // Steps of the older segment, the newer segment and the seam pair are measured
                // separately.
                double step1 = listUtil.calculateIsEvenlySpaced(this.items, startPi, this.fifoSize - startPi, tolerance);
                double step2 = listUtil.calculateIsEvenlySpaced(this.items, 0, endPi + 1, tolerance);
                double step3 = listUtil.calculateIsEvenlySpaced(new int[]{this.items[this.fifoSize - 1], this.items[0]}, 0, 2, tolerance);
                // Example: slots [4 5 1 2 3] with startIndex 2 give segments 1 2 3 and 4 5 and the
                // seam pair 3, 4; if each is reported with step 1, both differences are 0 and
                // step1 comes back; any difference reaching tolerance gives -1.
                return !(Math.abs(step1 - step2) < tolerance) || !(Math.abs(step2 - step3) < tolerance) ? -1.0D : step1;
            }
        }

        @Override
        public boolean isSortedAscending(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: one helper call.
            if (startPi < endPi) {
                return listUtil.isSortedAscending(this.items, startPi, count);
            } else {
                // Last array slot and slot 0, the two values that meet at the wrap.
                int[] tail = new int[]{this.items[this.fifoSize - 1], this.items[0]};
                // Seam pair, older segment, newer segment; the first failure ends the check.
                return listUtil.isSortedAscending(tail, 0, 2) && listUtil.isSortedAscending(this.items, startPi, this.fifoSize - startPi) && listUtil.isSortedAscending(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected int replace(int i, int item) {
            // Logical i is mapped to a slot; count and layout stay as they were.
            int chosenIndex = this.toPhysicalIndex(i);
            int oldItem = this.items[chosenIndex];
            this.items[chosenIndex] = item;
            ++this.version;
            return oldItem;
        }

        @Override
        protected boolean append(int item) {
            // On a full buffer this slot is the oldest one, and startIndex has already moved past
            // it.
            int writeIndex = this.advanceWriteIndex();
            this.items[writeIndex] = item;
            // Adds one until fifoSize is reached, then stays there.
            this.count = Math.min(this.count + 1, this.fifoSize);
            ++this.version;
            return true;
        }

        @Override
        protected boolean appendArray(int[] array, int count) {
            // Called once for the whole block, so startIndex moves by at most one slot before the
            // branch.
            int writeIndex = this.advanceWriteIndex();
            int space = this.fifoSize - writeIndex;
            int requiredItemsToSkip;
            // Keeps only the newest fifoSize input values, from slot 0, unwrapped.
            if (count > this.fifoSize) {
                requiredItemsToSkip = count - this.fifoSize;
                System.arraycopy(array, requiredItemsToSkip, this.items, 0, this.fifoSize);
                this.count = this.fifoSize;
                this.startIndex = 0;
                ++this.version;
                return true;
            } else if (count < space) {
                System.arraycopy(array, 0, this.items, writeIndex, count);
                this.count = Math.min(this.count + count, this.fifoSize);
                if (this.startIndex != 0) {
                    // The slot after the block holds the oldest remaining value.
                    this.startIndex = writeIndex + count;
                }

                ++this.version;
                return true;
            } else {
                // Part of the block wraps to the array start.
                requiredItemsToSkip = count - space;
                System.arraycopy(array, 0, this.items, writeIndex, space);
                System.arraycopy(array, space, this.items, 0, requiredItemsToSkip);
                this.count = Math.min(this.count + count, this.fifoSize);
                // The wrapped part ends just before the oldest survivor.
                this.startIndex = requiredItemsToSkip;
                ++this.version;
                return true;
            }
        }

        @Override
        protected void overwrite(int startIndex, int[] newItems, int newItemsCount) {
            // Logical start of the overwrite; this parameter shadows the field.
            int startPi = this.toPhysicalIndex(startIndex);
            int endPi = this.toPhysicalIndex(startIndex + newItemsCount);
            // Example: fifoSize 5, full, startIndex 3, overwriting 3 values from logical 1:
            // startPi 4, endPi 2, so 1 value goes to slot 4 and 2 to slots 0 and 1.
            if (endPi <= startPi) {
                int itemsPartBeforeSplit = this.count - startPi;
                System.arraycopy(newItems, 0, this.items, startPi, itemsPartBeforeSplit);
                System.arraycopy(newItems, itemsPartBeforeSplit, this.items, 0, endPi);
            } else {
                // Target range in one run: a single copy.
                System.arraycopy(newItems, 0, this.items, startPi, newItemsCount);
            }

            ++this.version;
        }

        @Override
        public List subList(int start, int count) {
            // Sub-views are not offered on this buffer.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Serialization order: base state, fifoSize, startIndex.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.fifoSize);
            dest.writeInt(this.startIndex);
        }
    }

    /**
     * Ring buffer over the long array of LongListBase, laid out like the other numeric variants.
     */
    static class LongFifoBuffer extends LongListBase implements IFifoBuffer {
        public static final Parcelable.Creator<LongFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.LongFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.LongFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.LongFifoBuffer[size];
            }
        };
        /**
         * Fixed capacity, used for the wrap modulo and the count clamp.
         */
        public final int fifoSize;
        private int startIndex = 0;
        /**
         * Temporary storage for rotation.
         */
        private long[] scratch;

        public LongFifoBuffer(int capacity) {
            super(capacity);
            this.fifoSize = capacity;
            // Half the capacity, rounded down.
            this.scratch = this.allocateArray(capacity / 2);
        }

        // Returns the slot for the next item; once the buffer is full the oldest slot is reused.
        private int advanceWriteIndex() {
            int writeIndex;
            // Full or wrapped: returns the oldest slot and moves startIndex one slot forward,
            // wrapping at fifoSize.
            if (this.startIndex > 0 || this.count == this.fifoSize) {
                writeIndex = this.startIndex;
                this.startIndex = (this.startIndex + 1) % this.fifoSize;
                return writeIndex;
            } else {
                // Filling phase: next slot after the newest value.
                return this.count;
            }
        }

        private int toPhysicalIndex(int i) {
            return FifoBufferFactory.toPhysicalIndex(i, this.count, this.startIndex);
        }

        private int toLogicalIndex(int i) {
            return FifoBufferFactory.toLogicalIndex(i, this.count, this.startIndex);
        }

        @Override
        protected long getItemAt(int i) {
            // Mapped read; index 0 is the oldest value.
            int pi = this.toPhysicalIndex(i);
            return this.items[pi];
        }

        @Override
        public int findIndex(Long item, SearchMode mode, boolean isSorted) {
            // Shares the double overload.
            return this.findIndex(item.doubleValue(), mode, isSorted);
        }

        @Override
        public int findIndex(double item, SearchMode mode, boolean isSorted) {
            int startPhysicalIndex = this.toPhysicalIndex(0);
            int endPhysicalIndex = this.toPhysicalIndex(this.count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // The cast truncates toward zero and saturates at the long range, with NaN becoming 0.
            long castedItem = (long) item;
            // Unwrapped data: a single search.
            if (startPhysicalIndex <= endPhysicalIndex) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.count, isSorted, castedItem, mode);
                return pi != -1 ? this.toLogicalIndex(pi) : -1;
            } else if (mode == SearchMode.Exact) {
                // Exact search: the older segment is searched first.
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                if (pi != -1) {
                    return this.toLogicalIndex(pi);
                } else {
                    // Newer segment as the second try.
                    pi = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                    return pi != -1 ? this.toLogicalIndex(pi) : -1;
                }
            } else {
                int foundIndex1 = listUtil.findIndex(this.items, this.startIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                int foundIndex2 = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                // Both segments searched; the two candidates are compared with a two-element
                // search, a lone hit wins through Math.max, and no hit gives -1.
                return foundIndex1 != -1 && foundIndex2 != -1 ? this.toLogicalIndex(listUtil.findIndex(new long[]{this.items[foundIndex1], this.items[foundIndex2]}, 0, 2, isSorted, castedItem, mode) != 0 ? foundIndex2 : foundIndex1) : (foundIndex1 != -1 || foundIndex2 != -1 ? this.toLogicalIndex(Math.max(foundIndex1, foundIndex2)) : -1);
            }
        }

        @Override
        public void getDoubleValues(DoubleValues output, IntegerValues indices) {
            int size = indices.size();
            output.setSize(size);
            // Output resized first; the unrotated ring and its offset go to the helper.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), indices.getItemsArray(), size);
        }

        @Override
        public void getDoubleValues(DoubleValues output, int startIndex, int size) {
            output.setSize(size);
            // Caller's logical start, ring offset from the field.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), startIndex, size);
        }

        @Override
        public void clear() {
            if (this.count > 0) {
                // Zeroes the occupied slots and returns to the empty, unwrapped state.
                Arrays.fill(this.items, 0, this.count, 0L);
                this.count = 0;
                this.startIndex = 0;
                ++this.version;
            }

        }

        @Override
        public boolean containsNaN(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: a single scan.
            if (startPi < endPi) {
                return listUtil.containsNaN(this.items, startPi, count);
            } else {
                // Two runs across the array end.
                return listUtil.containsNaN(this.items, startPi, this.fifoSize - startPi) || listUtil.containsNaN(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected void removeRange(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count);
            int currentCount = this.count;
            int newCount = currentCount - count;
            // Range at or across the array end.
            if (endPi <= startPi) {
                this.startIndex -= endPi;
                System.arraycopy(this.items, endPi, this.items, 0, newCount);
            } else {
                // Range within one run: close the gap.
                System.arraycopy(this.items, endPi, this.items, startPi, currentCount - endPi);
            }

            // Clears the freed slots before count is updated.
            Arrays.fill(this.items, newCount, this.count, 0L);
            this.count = newCount;
        }

        @Override
        protected boolean insert(int i, long item) {
            // Insertion would break the append-only order of the FIFO.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(int i, long[] array, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        public final int getFifoSize() {
            return this.fifoSize;
        }

        // When linearize is set, rotates the backing array in place so the oldest item is at index 0.
        @Override
        public long[] getItemsArray(boolean linearize) {
            // Skipped unless a rotation is asked for and needed.
            if (linearize && this.startIndex > 0) {
                int itemsBeforeStart = this.startIndex;
                int itemsInside = this.count - this.startIndex;
                // Newer part smaller: it is parked and the older part moves to the front.
                if (itemsBeforeStart < itemsInside) {
                    System.arraycopy(this.items, 0, this.scratch, 0, itemsBeforeStart);
                    System.arraycopy(this.items, this.startIndex, this.items, 0, itemsInside);
                    System.arraycopy(this.scratch, 0, this.items, itemsInside, itemsBeforeStart);
                    Arrays.fill(this.scratch, 0, itemsBeforeStart, 0L);
                } else {
                    // Example: fifoSize 5, full, startIndex 4: itemsInside is 1, so slot 4 goes to
                    // scratch, slots 0 to 3 shift to 1 to 4, and the saved value lands in slot 0.
                    System.arraycopy(this.items, this.startIndex, this.scratch, 0, itemsInside);
                    System.arraycopy(this.items, 0, this.items, itemsInside, itemsBeforeStart);
                    System.arraycopy(this.scratch, 0, this.items, 0, itemsInside);
                    Arrays.fill(this.scratch, 0, itemsInside, 0L);
                }

                // Linear from now on, until the next write on a full buffer.
                this.startIndex = 0;
            }

            // The array returned is the buffer's own storage.
            return this.items;
        }

        @Override
        public int getStartIndex() {
            return this.startIndex;
        }

        @Override
        public double isEvenlySpaced(int start, int count, double tolerance) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: one helper call.
            if (startPi < endPi) {
                return listUtil.calculateIsEvenlySpaced(this.items, startPi, count, tolerance);
            } else {
                // Segment and seam steps measured separately.
                double step1 = listUtil.calculateIsEvenlySpaced(this.items, startPi, this.fifoSize - startPi, tolerance);
                double step2 = listUtil.calculateIsEvenlySpaced(this.items, 0, endPi + 1, tolerance);
                double step3 = listUtil.calculateIsEvenlySpaced(new long[]{this.items[this.fifoSize - 1], this.items[0]}, 0, 2, tolerance);
                // -1 when the steps disagree by tolerance or more, or the difference is NaN;
                // otherwise step1.
                return !(Math.abs(step1 - step2) < tolerance) || !(Math.abs(step2 - step3) < tolerance) ? -1.0D : step1;
            }
        }

        @Override
        public boolean isSortedAscending(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: one check.
            if (startPi < endPi) {
                return listUtil.isSortedAscending(this.items, startPi, count);
            } else {
                long[] tail = new long[]{this.items[this.fifoSize - 1], this.items[0]};
                // Example: slots [4 5 1 2 3] with startIndex 2: the seam pair 3, 4, the segment 1
                // 2 3 and the segment 4 5 are all ascending, so the result is true.
                return listUtil.isSortedAscending(tail, 0, 2) && listUtil.isSortedAscending(this.items, startPi, this.fifoSize - startPi) && listUtil.isSortedAscending(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected long replace(int i, long item) {
            // Maps logical i; returns the replaced value.
            int chosenIndex = this.toPhysicalIndex(i);
            long oldItem = this.items[chosenIndex];
            this.items[chosenIndex] = item;
            ++this.version;
            return oldItem;
        }

        @Override
        protected boolean append(long item) {
            // Slot first, then write; on a full ring the oldest value is overwritten.
            int writeIndex = this.advanceWriteIndex();
            this.items[writeIndex] = item;
            // Never exceeds fifoSize.
            this.count = Math.min(this.count + 1, this.fifoSize);
            ++this.version;
            return true;
        }

        @Override
        protected boolean appendArray(long[] array, int count) {
            // May advance startIndex by one before the cases below.
            int writeIndex = this.advanceWriteIndex();
            int space = this.fifoSize - writeIndex;
            int requiredItemsToSkip;
            // Oversized input: last fifoSize values, from slot 0, with startIndex 0.
            if (count > this.fifoSize) {
                requiredItemsToSkip = count - this.fifoSize;
                System.arraycopy(array, requiredItemsToSkip, this.items, 0, this.fifoSize);
                this.count = this.fifoSize;
                this.startIndex = 0;
                ++this.version;
                return true;
            } else if (count < space) {
                System.arraycopy(array, 0, this.items, writeIndex, count);
                this.count = Math.min(this.count + count, this.fifoSize);
                if (this.startIndex != 0) {
                    this.startIndex = writeIndex + count;
                }

                ++this.version;
                return true;
            } else {
                // Splits the block at the array end.
                requiredItemsToSkip = count - space;
                System.arraycopy(array, 0, this.items, writeIndex, space);
                System.arraycopy(array, space, this.items, 0, requiredItemsToSkip);
                this.count = Math.min(this.count + count, this.fifoSize);
                // Oldest survivor follows the wrapped part.
                this.startIndex = requiredItemsToSkip;
                ++this.version;
                return true;
            }
        }

        @Override
        protected void overwrite(int startIndex, long[] newItems, int newItemsCount) {
            // Parameter startIndex is logical and shadows the field.
            int startPi = this.toPhysicalIndex(startIndex);
            int endPi = this.toPhysicalIndex(startIndex + newItemsCount);
            // Split write across the array end.
            if (endPi <= startPi) {
                int itemsPartBeforeSplit = this.count - startPi;
                System.arraycopy(newItems, 0, this.items, startPi, itemsPartBeforeSplit);
                System.arraycopy(newItems, itemsPartBeforeSplit, this.items, 0, endPi);
            } else {
                // Single copy into one run.
                System.arraycopy(newItems, 0, this.items, startPi, newItemsCount);
            }

            ++this.version;
        }

        @Override
        public List subList(int start, int count) {
            // Sub-views are refused.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base state, then fifoSize, then startIndex.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.fifoSize);
            dest.writeInt(this.startIndex);
        }
    }

    /**
     * Ring buffer over the float array of FloatListBase, laid out like the other numeric variants.
     */
    static class FloatFifoBuffer extends FloatListBase implements IFifoBuffer {
        public static final Parcelable.Creator<FloatFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.FloatFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.FloatFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.FloatFifoBuffer[size];
            }
        };
        /**
         * Fixed capacity of the ring.
         */
        public final int fifoSize;
        private int startIndex = 0;
        /**
         * Parks the smaller segment during rotation.
         */
        private float[] scratch;

        public FloatFifoBuffer(int capacity) {
            super(capacity);
            this.fifoSize = capacity;
            // Half the capacity, rounded down.
            this.scratch = this.allocateArray(capacity / 2);
        }

        // Returns the slot for the next item; once the buffer is full the oldest slot is reused.
        private int advanceWriteIndex() {
            int writeIndex;
            // Reuse of the oldest slot once full or wrapped, with startIndex stepping on modulo
            // fifoSize.
            if (this.startIndex > 0 || this.count == this.fifoSize) {
                writeIndex = this.startIndex;
                this.startIndex = (this.startIndex + 1) % this.fifoSize;
                return writeIndex;
            } else {
                // Filling phase: slot count is free.
                return this.count;
            }
        }

        private int toPhysicalIndex(int i) {
            return FifoBufferFactory.toPhysicalIndex(i, this.count, this.startIndex);
        }

        private int toLogicalIndex(int i) {
            return FifoBufferFactory.toLogicalIndex(i, this.count, this.startIndex);
        }

        @Override
        protected float getItemAt(int i) {
            // Reads the mapped slot.
            int pi = this.toPhysicalIndex(i);
            return this.items[pi];
        }

        @Override
        public int findIndex(Float item, SearchMode mode, boolean isSorted) {
            // Widens the boxed float to double for the shared search.
            return this.findIndex(item.doubleValue(), mode, isSorted);
        }

        @Override
        public int findIndex(double item, SearchMode mode, boolean isSorted) {
            int startPhysicalIndex = this.toPhysicalIndex(0);
            int endPhysicalIndex = this.toPhysicalIndex(this.count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Narrowing rounds the target to the nearest float, so the search compares at float
            // precision.
            float castedItem = (float) item;
            // Unwrapped: one search over count values.
            if (startPhysicalIndex <= endPhysicalIndex) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.count, isSorted, castedItem, mode);
                return pi != -1 ? this.toLogicalIndex(pi) : -1;
            } else if (mode == SearchMode.Exact) {
                // Exact mode: older segment first.
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                if (pi != -1) {
                    return this.toLogicalIndex(pi);
                } else {
                    // Then the newer segment.
                    pi = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                    return pi != -1 ? this.toLogicalIndex(pi) : -1;
                }
            } else {
                int foundIndex1 = listUtil.findIndex(this.items, this.startIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                int foundIndex2 = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                // Two candidates compared by a two-element search, one candidate taken through
                // Math.max, none gives -1.
                return foundIndex1 != -1 && foundIndex2 != -1 ? this.toLogicalIndex(listUtil.findIndex(new float[]{this.items[foundIndex1], this.items[foundIndex2]}, 0, 2, isSorted, castedItem, mode) != 0 ? foundIndex2 : foundIndex1) : (foundIndex1 != -1 || foundIndex2 != -1 ? this.toLogicalIndex(Math.max(foundIndex1, foundIndex2)) : -1);
            }
        }

        @Override
        public void getDoubleValues(DoubleValues output, IntegerValues indices) {
            int size = indices.size();
            output.setSize(size);
            // Output resized first; the ring goes to the helper unrotated, with its offset.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), indices.getItemsArray(), size);
        }

        @Override
        public void getDoubleValues(DoubleValues output, int startIndex, int size) {
            output.setSize(size);
            // Logical start from the caller, offset from the field.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), startIndex, size);
        }

        @Override
        public void clear() {
            if (this.count > 0) {
                // Zeroes the used slots and resets the layout; empty buffers are skipped.
                Arrays.fill(this.items, 0, this.count, 0.0F);
                this.count = 0;
                this.startIndex = 0;
                ++this.version;
            }

        }

        @Override
        public boolean containsNaN(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Single run: one scan.
            if (startPi < endPi) {
                return listUtil.containsNaN(this.items, startPi, count);
            } else {
                // Across the array end: two scans, the second skipped if the first finds a NaN.
                return listUtil.containsNaN(this.items, startPi, this.fifoSize - startPi) || listUtil.containsNaN(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected void removeRange(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            // Slot of the first value kept after the range.
            int endPi = this.toPhysicalIndex(start + count);
            int currentCount = this.count;
            int newCount = currentCount - count;
            // Range reaches the array end: offset reduced by endPi, kept values copied to the
            // front.
            if (endPi <= startPi) {
                this.startIndex -= endPi;
                System.arraycopy(this.items, endPi, this.items, 0, newCount);
            } else {
                // Range inside one run: slide the rest down.
                System.arraycopy(this.items, endPi, this.items, startPi, currentCount - endPi);
            }

            // Zeroes the freed slots.
            Arrays.fill(this.items, newCount, this.count, 0.0F);
            this.count = newCount;
        }

        @Override
        protected boolean insert(int i, float item) {
            // The FIFO accepts values only at its end.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(int i, float[] array, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        public final int getFifoSize() {
            return this.fifoSize;
        }

        // When linearize is set, rotates the backing array in place so the oldest item is at index 0.
        @Override
        public float[] getItemsArray(boolean linearize) {
            // Rotates only when asked and wrapped.
            if (linearize && this.startIndex > 0) {
                int itemsBeforeStart = this.startIndex;
                int itemsInside = this.count - this.startIndex;
                // The smaller part is the one that passes through scratch.
                if (itemsBeforeStart < itemsInside) {
                    System.arraycopy(this.items, 0, this.scratch, 0, itemsBeforeStart);
                    System.arraycopy(this.items, this.startIndex, this.items, 0, itemsInside);
                    System.arraycopy(this.scratch, 0, this.items, itemsInside, itemsBeforeStart);
                    Arrays.fill(this.scratch, 0, itemsBeforeStart, 0.0F);
                } else {
                    // Older tail is smaller or equal: it is saved and placed in front after the
                    // head moves up.
                    System.arraycopy(this.items, this.startIndex, this.scratch, 0, itemsInside);
                    System.arraycopy(this.items, 0, this.items, itemsInside, itemsBeforeStart);
                    System.arraycopy(this.scratch, 0, this.items, 0, itemsInside);
                    Arrays.fill(this.scratch, 0, itemsInside, 0.0F);
                }

                // Oldest value now in slot 0.
                this.startIndex = 0;
            }

            // Own storage, not a copy.
            return this.items;
        }

        @Override
        public int getStartIndex() {
            return this.startIndex;
        }

        @Override
        public double isEvenlySpaced(int start, int count, double tolerance) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Single run: one helper call.
            if (startPi < endPi) {
                return listUtil.calculateIsEvenlySpaced(this.items, startPi, count, tolerance);
            } else {
                // Wrapped: two segment steps and the seam step.
                double step1 = listUtil.calculateIsEvenlySpaced(this.items, startPi, this.fifoSize - startPi, tolerance);
                double step2 = listUtil.calculateIsEvenlySpaced(this.items, 0, endPi + 1, tolerance);
                double step3 = listUtil.calculateIsEvenlySpaced(new float[]{this.items[this.fifoSize - 1], this.items[0]}, 0, 2, tolerance);
                // Agreement within tolerance returns the older segment's step; disagreement or NaN
                // returns -1.
                return !(Math.abs(step1 - step2) < tolerance) || !(Math.abs(step2 - step3) < tolerance) ? -1.0D : step1;
            }
        }

        @Override
        public boolean isSortedAscending(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Single run: one check.
            if (startPi < endPi) {
                return listUtil.isSortedAscending(this.items, startPi, count);
            } else {
                // The two values that meet at the wrap.
                float[] tail = new float[]{this.items[this.fifoSize - 1], this.items[0]};
                // All three parts must be ascending.
                return listUtil.isSortedAscending(tail, 0, 2) && listUtil.isSortedAscending(this.items, startPi, this.fifoSize - startPi) && listUtil.isSortedAscending(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected float replace(int i, float item) {
            // Replaces at the mapped slot and returns the old value.
            int chosenIndex = this.toPhysicalIndex(i);
            float oldItem = this.items[chosenIndex];
            this.items[chosenIndex] = item;
            ++this.version;
            return oldItem;
        }

        @Override
        protected boolean append(float item) {
            // On a full ring this slot is the oldest and startIndex has moved on.
            int writeIndex = this.advanceWriteIndex();
            this.items[writeIndex] = item;
            // Clamped to the capacity.
            this.count = Math.min(this.count + 1, this.fifoSize);
            ++this.version;
            return true;
        }

        @Override
        protected boolean appendArray(float[] array, int count) {
            // startIndex may move one slot here, before the case is chosen.
            int writeIndex = this.advanceWriteIndex();
            int space = this.fifoSize - writeIndex;
            int requiredItemsToSkip;
            // Too many values: only the newest fifoSize are kept, unwrapped.
            if (count > this.fifoSize) {
                requiredItemsToSkip = count - this.fifoSize;
                System.arraycopy(array, requiredItemsToSkip, this.items, 0, this.fifoSize);
                this.count = this.fifoSize;
                this.startIndex = 0;
                ++this.version;
                return true;
            } else if (count < space) {
                System.arraycopy(array, 0, this.items, writeIndex, count);
                this.count = Math.min(this.count + count, this.fifoSize);
                if (this.startIndex != 0) {
                    this.startIndex = writeIndex + count;
                }

                ++this.version;
                return true;
            } else {
                // Block wraps to slot 0.
                requiredItemsToSkip = count - space;
                System.arraycopy(array, 0, this.items, writeIndex, space);
                System.arraycopy(array, space, this.items, 0, requiredItemsToSkip);
                this.count = Math.min(this.count + count, this.fifoSize);
                // Oldest survivor right after the wrapped part.
                this.startIndex = requiredItemsToSkip;
                ++this.version;
                return true;
            }
        }

        @Override
        protected void overwrite(int startIndex, float[] newItems, int newItemsCount) {
            // Logical start; shadows the field.
            int startPi = this.toPhysicalIndex(startIndex);
            int endPi = this.toPhysicalIndex(startIndex + newItemsCount);
            // Two-part write around the array end.
            if (endPi <= startPi) {
                int itemsPartBeforeSplit = this.count - startPi;
                System.arraycopy(newItems, 0, this.items, startPi, itemsPartBeforeSplit);
                System.arraycopy(newItems, itemsPartBeforeSplit, this.items, 0, endPi);
            } else {
                // One-part write.
                System.arraycopy(newItems, 0, this.items, startPi, newItemsCount);
            }

            ++this.version;
        }

        @Override
        public List subList(int start, int count) {
            // Sub-views are refused.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base state, fifoSize, startIndex, in that order.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.fifoSize);
            dest.writeInt(this.startIndex);
        }
    }

    /**
     * Ring buffer over the double array of DoubleListBase, laid out like the other numeric
     * variants.
     */
    static class DoubleFifoBuffer extends DoubleListBase implements IFifoBuffer {
        public static final Parcelable.Creator<DoubleFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.DoubleFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.DoubleFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.DoubleFifoBuffer[size];
            }
        };
        /**
         * Fixed capacity of the ring.
         */
        public final int fifoSize;
        private int startIndex = 0;
        /**
         * Rotation scratch for the smaller segment.
         */
        private double[] scratch;

        public DoubleFifoBuffer(int capacity) {
            super(capacity);
            this.fifoSize = capacity;
            // Half the capacity, rounded down.
            this.scratch = this.allocateArray(capacity / 2);
        }

        // Returns the slot for the next item; once the buffer is full the oldest slot is reused.
        private int advanceWriteIndex() {
            int writeIndex;
            // Full or wrapped: reuse the oldest slot, advance startIndex modulo fifoSize.
            if (this.startIndex > 0 || this.count == this.fifoSize) {
                writeIndex = this.startIndex;
                this.startIndex = (this.startIndex + 1) % this.fifoSize;
                return writeIndex;
            } else {
                // Filling: next free slot.
                return this.count;
            }
        }

        private int toPhysicalIndex(int i) {
            return FifoBufferFactory.toPhysicalIndex(i, this.count, this.startIndex);
        }

        private int toLogicalIndex(int i) {
            return FifoBufferFactory.toLogicalIndex(i, this.count, this.startIndex);
        }

        @Override
        protected double getItemAt(int i) {
            // Mapped read of logical i.
            int pi = this.toPhysicalIndex(i);
            return this.items[pi];
        }

        @Override
        public int findIndex(Double item, SearchMode mode, boolean isSorted) {
            // Unboxes to double for the shared search.
            return this.findIndex(item.doubleValue(), mode, isSorted);
        }

        @Override
        public int findIndex(double item, SearchMode mode, boolean isSorted) {
            int startPhysicalIndex = this.toPhysicalIndex(0);
            int endPhysicalIndex = this.toPhysicalIndex(this.count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // No conversion is needed: the target is searched as given, unlike the narrower
            // variants.
            if (startPhysicalIndex <= endPhysicalIndex) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.count, isSorted, item, mode);
                return pi != -1 ? this.toLogicalIndex(pi) : -1;
            } else if (mode == SearchMode.Exact) {
                // Exact mode: older segment first.
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.fifoSize - this.startIndex, isSorted, item, mode);
                if (pi != -1) {
                    return this.toLogicalIndex(pi);
                } else {
                    // Then the newer segment.
                    pi = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, item, mode);
                    return pi != -1 ? this.toLogicalIndex(pi) : -1;
                }
            } else {
                int foundIndex1 = listUtil.findIndex(this.items, this.startIndex, this.fifoSize - this.startIndex, isSorted, item, mode);
                int foundIndex2 = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, item, mode);
                // Candidates compared by a two-element search, a lone one taken through Math.max,
                // none gives -1.
                return foundIndex1 != -1 && foundIndex2 != -1 ? this.toLogicalIndex(listUtil.findIndex(new double[]{this.items[foundIndex1], this.items[foundIndex2]}, 0, 2, isSorted, item, mode) != 0 ? foundIndex2 : foundIndex1) : (foundIndex1 != -1 || foundIndex2 != -1 ? this.toLogicalIndex(Math.max(foundIndex1, foundIndex2)) : -1);
            }
        }

        @Override
        public void getDoubleValues(DoubleValues output, IntegerValues indices) {
            int size = indices.size();
            output.setSize(size);
            // Output resized first; ring passed with its offset, unrotated.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), indices.getItemsArray(), size);
        }

        @Override
        public void getDoubleValues(DoubleValues output, int startIndex, int size) {
            output.setSize(size);
            // Caller's logical start, ring offset from the field.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), startIndex, size);
        }

        @Override
        public void clear() {
            if (this.count > 0) {
                // Zeroes used slots, resets count and offset; empty buffers are skipped.
                Arrays.fill(this.items, 0, this.count, 0.0D);
                this.count = 0;
                this.startIndex = 0;
                ++this.version;
            }

        }

        @Override
        public boolean containsNaN(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Single run: one scan.
            if (startPi < endPi) {
                return listUtil.containsNaN(this.items, startPi, count);
            } else {
                // Across the array end: tail then head.
                return listUtil.containsNaN(this.items, startPi, this.fifoSize - startPi) || listUtil.containsNaN(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected void removeRange(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            // First kept slot after the range.
            int endPi = this.toPhysicalIndex(start + count);
            int currentCount = this.count;
            int newCount = currentCount - count;
            // Range at or across the array end.
            if (endPi <= startPi) {
                this.startIndex -= endPi;
                System.arraycopy(this.items, endPi, this.items, 0, newCount);
            } else {
                // Range in one run.
                System.arraycopy(this.items, endPi, this.items, startPi, currentCount - endPi);
            }

            // Zeroes the freed slots before count shrinks.
            Arrays.fill(this.items, newCount, this.count, 0.0D);
            this.count = newCount;
        }

        @Override
        protected boolean insert(int i, double item) {
            // Positional insert refused on a FIFO.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(int i, double[] array, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        public final int getFifoSize() {
            return this.fifoSize;
        }

        // When linearize is set, rotates the backing array in place so the oldest item is at index 0.
        @Override
        public double[] getItemsArray(boolean linearize) {
            // Rotates only on request and only when wrapped.
            if (linearize && this.startIndex > 0) {
                int itemsBeforeStart = this.startIndex;
                int itemsInside = this.count - this.startIndex;
                // Smaller head segment parked in scratch.
                if (itemsBeforeStart < itemsInside) {
                    System.arraycopy(this.items, 0, this.scratch, 0, itemsBeforeStart);
                    System.arraycopy(this.items, this.startIndex, this.items, 0, itemsInside);
                    System.arraycopy(this.scratch, 0, this.items, itemsInside, itemsBeforeStart);
                    Arrays.fill(this.scratch, 0, itemsBeforeStart, 0.0D);
                } else {
                    // Smaller or equal tail segment parked in scratch.
                    System.arraycopy(this.items, this.startIndex, this.scratch, 0, itemsInside);
                    System.arraycopy(this.items, 0, this.items, itemsInside, itemsBeforeStart);
                    System.arraycopy(this.scratch, 0, this.items, 0, itemsInside);
                    Arrays.fill(this.scratch, 0, itemsInside, 0.0D);
                }

                // Oldest value now at slot 0.
                this.startIndex = 0;
            }

            // Returns the storage itself.
            return this.items;
        }

        @Override
        public int getStartIndex() {
            return this.startIndex;
        }

        @Override
        public double isEvenlySpaced(int start, int count, double tolerance) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Single run: one helper call.
            if (startPi < endPi) {
                return listUtil.calculateIsEvenlySpaced(this.items, startPi, count, tolerance);
            } else {
                // Wrapped: segment and seam steps measured separately.
                double step1 = listUtil.calculateIsEvenlySpaced(this.items, startPi, this.fifoSize - startPi, tolerance);
                double step2 = listUtil.calculateIsEvenlySpaced(this.items, 0, endPi + 1, tolerance);
                double step3 = listUtil.calculateIsEvenlySpaced(new double[]{this.items[this.fifoSize - 1], this.items[0]}, 0, 2, tolerance);
                // -1 on disagreement beyond tolerance or NaN; otherwise the older segment's step.
                return !(Math.abs(step1 - step2) < tolerance) || !(Math.abs(step2 - step3) < tolerance) ? -1.0D : step1;
            }
        }

        @Override
        public boolean isSortedAscending(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // Single run: one check.
            if (startPi < endPi) {
                return listUtil.isSortedAscending(this.items, startPi, count);
            } else {
                // Seam pair across the wrap.
                double[] tail = new double[]{this.items[this.fifoSize - 1], this.items[0]};
                // Seam, older segment and newer segment must all be ascending.
                return listUtil.isSortedAscending(tail, 0, 2) && listUtil.isSortedAscending(this.items, startPi, this.fifoSize - startPi) && listUtil.isSortedAscending(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected double replace(int i, double item) {
            // Replace at the mapped slot.
            int chosenIndex = this.toPhysicalIndex(i);
            double oldItem = this.items[chosenIndex];
            this.items[chosenIndex] = item;
            ++this.version;
            return oldItem;
        }

        @Override
        protected boolean append(double item) {
            // Slot chosen before writing.
            int writeIndex = this.advanceWriteIndex();
            this.items[writeIndex] = item;
            // Clamped to fifoSize.
            this.count = Math.min(this.count + 1, this.fifoSize);
            ++this.version;
            return true;
        }

        @Override
        protected boolean appendArray(double[] array, int count) {
            // May move startIndex one slot before the branch.
            int writeIndex = this.advanceWriteIndex();
            int space = this.fifoSize - writeIndex;
            int requiredItemsToSkip;
            // Oversized input: only the newest fifoSize values are kept.
            if (count > this.fifoSize) {
                requiredItemsToSkip = count - this.fifoSize;
                System.arraycopy(array, requiredItemsToSkip, this.items, 0, this.fifoSize);
                this.count = this.fifoSize;
                this.startIndex = 0;
                ++this.version;
                return true;
            } else if (count < space) {
                System.arraycopy(array, 0, this.items, writeIndex, count);
                this.count = Math.min(this.count + count, this.fifoSize);
                if (this.startIndex != 0) {
                    this.startIndex = writeIndex + count;
                }

                ++this.version;
                return true;
            } else {
                // Wraps to slot 0.
                requiredItemsToSkip = count - space;
                System.arraycopy(array, 0, this.items, writeIndex, space);
                System.arraycopy(array, space, this.items, 0, requiredItemsToSkip);
                this.count = Math.min(this.count + count, this.fifoSize);
                // Oldest survivor follows the wrapped part.
                this.startIndex = requiredItemsToSkip;
                ++this.version;
                return true;
            }
        }

        @Override
        protected void overwrite(int startIndex, double[] newItems, int newItemsCount) {
            // Logical start; shadows the field.
            int startPi = this.toPhysicalIndex(startIndex);
            int endPi = this.toPhysicalIndex(startIndex + newItemsCount);
            // Two-part write around the array end.
            if (endPi <= startPi) {
                int itemsPartBeforeSplit = this.count - startPi;
                System.arraycopy(newItems, 0, this.items, startPi, itemsPartBeforeSplit);
                System.arraycopy(newItems, itemsPartBeforeSplit, this.items, 0, endPi);
            } else {
                // One-part write.
                System.arraycopy(newItems, 0, this.items, startPi, newItemsCount);
            }

            ++this.version;
        }

        @Override
        public List subList(int start, int count) {
            // Sub-views refused.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base state, then fifoSize, then startIndex.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.fifoSize);
            dest.writeInt(this.startIndex);
        }
    }

    /**
     * Ring buffer for Date values; DateListBase keeps them as long numbers, so the ring works on a
     * long array exactly like the long variant.
     */
    static class DateFifoBuffer extends DateListBase implements IFifoBuffer {
        public static final Parcelable.Creator<DateFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.DateFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.DateFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.DateFifoBuffer[size];
            }
        };
        /**
         * Fixed capacity of the ring.
         */
        public final int fifoSize;
        private int startIndex = 0;
        /**
         * long scratch, matching the long storage of the dates.
         */
        private long[] scratch;

        public DateFifoBuffer(int capacity) {
            super(capacity);
            this.fifoSize = capacity;
            // Half the capacity, rounded down.
            this.scratch = this.allocateArray(capacity / 2);
        }

        // Returns the slot for the next item; once the buffer is full the oldest slot is reused.
        private int advanceWriteIndex() {
            int writeIndex;
            // Full or wrapped: overwrite the oldest entry and move startIndex on modulo fifoSize.
            if (this.startIndex > 0 || this.count == this.fifoSize) {
                writeIndex = this.startIndex;
                this.startIndex = (this.startIndex + 1) % this.fifoSize;
                return writeIndex;
            } else {
                // Filling: the next free slot.
                return this.count;
            }
        }

        private int toPhysicalIndex(int i) {
            return FifoBufferFactory.toPhysicalIndex(i, this.count, this.startIndex);
        }

        private int toLogicalIndex(int i) {
            return FifoBufferFactory.toLogicalIndex(i, this.count, this.startIndex);
        }

        @Override
        protected long getItemAt(int i) {
            // Returns the stored long for the mapped slot, not a Date object.
            int pi = this.toPhysicalIndex(i);
            return this.items[pi];
        }

        @Override
        public int findIndex(Date item, SearchMode mode, boolean isSorted) {
            // Searches by getTime(), the date's milliseconds, widened to double for the shared
            // search.
            return this.findIndex((double) item.getTime(), mode, isSorted);
        }

        @Override
        public int findIndex(double item, SearchMode mode, boolean isSorted) {
            int startPhysicalIndex = this.toPhysicalIndex(0);
            int endPhysicalIndex = this.toPhysicalIndex(this.count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // The milliseconds are cast back to long, truncating any fraction.
            long castedItem = (long) item;
            // Unwrapped: one search.
            if (startPhysicalIndex <= endPhysicalIndex) {
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.count, isSorted, castedItem, mode);
                return pi != -1 ? this.toLogicalIndex(pi) : -1;
            } else if (mode == SearchMode.Exact) {
                // Exact mode: older dates first.
                int pi = listUtil.findIndex(this.items, startPhysicalIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                if (pi != -1) {
                    return this.toLogicalIndex(pi);
                } else {
                    // Then the newer segment.
                    pi = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                    return pi != -1 ? this.toLogicalIndex(pi) : -1;
                }
            } else {
                int foundIndex1 = listUtil.findIndex(this.items, this.startIndex, this.fifoSize - this.startIndex, isSorted, castedItem, mode);
                int foundIndex2 = listUtil.findIndex(this.items, 0, endPhysicalIndex + 1, isSorted, castedItem, mode);
                // Two candidates compared by a two-element search, a lone one taken through
                // Math.max, none gives -1.
                return foundIndex1 != -1 && foundIndex2 != -1 ? this.toLogicalIndex(listUtil.findIndex(new long[]{this.items[foundIndex1], this.items[foundIndex2]}, 0, 2, isSorted, castedItem, mode) != 0 ? foundIndex2 : foundIndex1) : (foundIndex1 != -1 || foundIndex2 != -1 ? this.toLogicalIndex(Math.max(foundIndex1, foundIndex2)) : -1);
            }
        }

        @Override
        public void getDoubleValues(DoubleValues output, IntegerValues indices) {
            int size = indices.size();
            output.setSize(size);
            // The raw long values go to the helper with the ring offset; the output is resized
            // first.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), indices.getItemsArray(), size);
        }

        @Override
        public void getDoubleValues(DoubleValues output, int startIndex, int size) {
            output.setSize(size);
            // Logical start from the caller, ring offset from the field.
            SciListUtil.instance().getValues(this.items, this.startIndex, output.getItemsArray(), startIndex, size);
        }

        @Override
        public void clear() {
            if (this.count > 0) {
                // Zeroes used slots and resets count and offset; empty buffers are skipped.
                Arrays.fill(this.items, 0, this.count, 0L);
                this.count = 0;
                this.startIndex = 0;
                ++this.version;
            }

        }

        @Override
        public boolean containsNaN(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: one scan.
            if (startPi < endPi) {
                return listUtil.containsNaN(this.items, startPi, count);
            } else {
                // Two runs across the array end.
                return listUtil.containsNaN(this.items, startPi, this.fifoSize - startPi) || listUtil.containsNaN(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected void removeRange(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            // First kept slot after the removed range.
            int endPi = this.toPhysicalIndex(start + count);
            int currentCount = this.count;
            int newCount = currentCount - count;
            // Range at or across the array end.
            if (endPi <= startPi) {
                this.startIndex -= endPi;
                System.arraycopy(this.items, endPi, this.items, 0, newCount);
            } else {
                // Range in one run.
                System.arraycopy(this.items, endPi, this.items, startPi, currentCount - endPi);
            }

            // Clears freed slots.
            Arrays.fill(this.items, newCount, this.count, 0L);
            this.count = newCount;
        }

        @Override
        protected boolean insert(int i, long item) {
            // Dates can only be appended.
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        protected boolean insertArray(int i, long[] array, int count) {
            throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
        }

        @Override
        public final int getFifoSize() {
            return this.fifoSize;
        }

        // When linearize is set, rotates the backing array in place so the oldest item is at index 0.
        @Override
        public long[] getItemsArray(boolean linearize) {
            // Rotates only on request and only when wrapped.
            if (linearize && this.startIndex > 0) {
                int itemsBeforeStart = this.startIndex;
                int itemsInside = this.count - this.startIndex;
                // Smaller newer head parked.
                if (itemsBeforeStart < itemsInside) {
                    System.arraycopy(this.items, 0, this.scratch, 0, itemsBeforeStart);
                    System.arraycopy(this.items, this.startIndex, this.items, 0, itemsInside);
                    System.arraycopy(this.scratch, 0, this.items, itemsInside, itemsBeforeStart);
                    Arrays.fill(this.scratch, 0, itemsBeforeStart, 0L);
                } else {
                    // Smaller or equal older tail parked.
                    System.arraycopy(this.items, this.startIndex, this.scratch, 0, itemsInside);
                    System.arraycopy(this.items, 0, this.items, itemsInside, itemsBeforeStart);
                    System.arraycopy(this.scratch, 0, this.items, 0, itemsInside);
                    Arrays.fill(this.scratch, 0, itemsInside, 0L);
                }

                // Oldest date now at slot 0.
                this.startIndex = 0;
            }

            // Own storage, holding millisecond values.
            return this.items;
        }

        @Override
        public int getStartIndex() {
            return this.startIndex;
        }

        @Override
        public double isEvenlySpaced(int start, int count, double tolerance) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: one helper call on the millisecond values.
            if (startPi < endPi) {
                return listUtil.calculateIsEvenlySpaced(this.items, startPi, count, tolerance);
            } else {
                // Wrapped: segment steps and seam step measured separately.
                double step1 = listUtil.calculateIsEvenlySpaced(this.items, startPi, this.fifoSize - startPi, tolerance);
                double step2 = listUtil.calculateIsEvenlySpaced(this.items, 0, endPi + 1, tolerance);
                double step3 = listUtil.calculateIsEvenlySpaced(new long[]{this.items[this.fifoSize - 1], this.items[0]}, 0, 2, tolerance);
                // Agreement within tolerance returns the older segment's step; otherwise -1.
                return !(Math.abs(step1 - step2) < tolerance) || !(Math.abs(step2 - step3) < tolerance) ? -1.0D : step1;
            }
        }

        @Override
        public boolean isSortedAscending(int start, int count) {
            int startPi = this.toPhysicalIndex(start);
            int endPi = this.toPhysicalIndex(start + count - 1);
            SciListUtil.ISciListUtilProvider listUtil = SciListUtil.instance();
            // One run: one check.
            if (startPi < endPi) {
                return listUtil.isSortedAscending(this.items, startPi, count);
            } else {
                // Seam pair of the last slot and slot 0.
                long[] tail = new long[]{this.items[this.fifoSize - 1], this.items[0]};
                // Seam, older and newer parts must all be ascending.
                return listUtil.isSortedAscending(tail, 0, 2) && listUtil.isSortedAscending(this.items, startPi, this.fifoSize - startPi) && listUtil.isSortedAscending(this.items, 0, endPi + 1);
            }
        }

        @Override
        protected long replace(int i, long item) {
            // Replace at the mapped slot.
            int chosenIndex = this.toPhysicalIndex(i);
            long oldItem = this.items[chosenIndex];
            this.items[chosenIndex] = item;
            ++this.version;
            return oldItem;
        }

        @Override
        protected boolean append(long item) {
            // Slot chosen before writing.
            int writeIndex = this.advanceWriteIndex();
            this.items[writeIndex] = item;
            // Clamped to fifoSize.
            this.count = Math.min(this.count + 1, this.fifoSize);
            ++this.version;
            return true;
        }

        @Override
        protected boolean appendArray(long[] array, int count) {
            // May advance startIndex before the branch.
            int writeIndex = this.advanceWriteIndex();
            int space = this.fifoSize - writeIndex;
            int requiredItemsToSkip;
            // Keeps only the newest fifoSize values, unwrapped.
            if (count > this.fifoSize) {
                requiredItemsToSkip = count - this.fifoSize;
                System.arraycopy(array, requiredItemsToSkip, this.items, 0, this.fifoSize);
                this.count = this.fifoSize;
                this.startIndex = 0;
                ++this.version;
                return true;
            } else if (count < space) {
                System.arraycopy(array, 0, this.items, writeIndex, count);
                this.count = Math.min(this.count + count, this.fifoSize);
                if (this.startIndex != 0) {
                    this.startIndex = writeIndex + count;
                }

                ++this.version;
                return true;
            } else {
                // Wraps to slot 0.
                requiredItemsToSkip = count - space;
                System.arraycopy(array, 0, this.items, writeIndex, space);
                System.arraycopy(array, space, this.items, 0, requiredItemsToSkip);
                this.count = Math.min(this.count + count, this.fifoSize);
                // Oldest survivor follows the wrapped part.
                this.startIndex = requiredItemsToSkip;
                ++this.version;
                return true;
            }
        }

        @Override
        protected void overwrite(int startIndex, long[] newItems, int newItemsCount) {
            // Logical start; shadows the field.
            int startPi = this.toPhysicalIndex(startIndex);
            int endPi = this.toPhysicalIndex(startIndex + newItemsCount);
            // Two-part write around the array end.
            if (endPi <= startPi) {
                int itemsPartBeforeSplit = this.count - startPi;
                System.arraycopy(newItems, 0, this.items, startPi, itemsPartBeforeSplit);
                System.arraycopy(newItems, itemsPartBeforeSplit, this.items, 0, endPi);
            } else {
                // One-part write.
                System.arraycopy(newItems, 0, this.items, startPi, newItemsCount);
            }

            ++this.version;
        }

        @Override
        public List subList(int start, int count) {
            // Sub-views refused.
            throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Base state, then fifoSize, then startIndex.
            super.writeToParcel(dest, flags);
            dest.writeInt(this.fifoSize);
            dest.writeInt(this.startIndex);
        }
    }

    /**
     * Adds checks over all held values, positions 0 to count - 1, and a search that works out for
     * itself whether the data is sorted.
     */
    static class SmartByteFifoBuffer extends FifoBufferFactory.ByteFifoBuffer implements ISmartList {
        public static final Parcelable.Creator<SmartByteFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.SmartByteFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.SmartByteFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.SmartByteFifoBuffer[size];
            }
        };

        public SmartByteFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Byte item, SearchMode mode) {
            // Unboxes the Byte and widens it to double; a null item throws NullPointerException.
            return this.findIndex((double) item, mode);
        }

        @Override
        public int findIndex(double item, SearchMode mode) {
            // Each call first checks the whole content for ascending order and passes that answer
            // as isSorted.
            return this.findIndex(item, mode, this.isDataSortedAscending());
        }

        @Override
        public boolean isDataEvenlySpaced() {
            // Fixed tolerance used when comparing segment and seam steps.
            double tolerance = 1.25E-4D;
            double indexStepProperty = this.isEvenlySpaced(0, this.count, tolerance);
            // isEvenlySpaced signals disagreeing steps with -1, so only a non-negative step counts
            // as evenly spaced.
            return indexStepProperty >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            // Checks every held value, oldest to newest.
            return this.isSortedAscending(0, this.count);
        }
    }

    /**
     * Short variant of the smart buffer: whole-content checks over positions 0 to count - 1.
     */
    static class SmartShortFifoBuffer extends FifoBufferFactory.ShortFifoBuffer implements ISmartList {
        public static final Parcelable.Creator<SmartShortFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.SmartShortFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.SmartShortFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.SmartShortFifoBuffer[size];
            }
        };

        public SmartShortFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Short item, SearchMode mode) {
            // Unboxes and widens to double; null throws NullPointerException.
            return this.findIndex((double) item, mode);
        }

        @Override
        public int findIndex(double item, SearchMode mode) {
            // Sortedness is measured over the whole content on every call and passed on as
            // isSorted.
            return this.findIndex(item, mode, this.isDataSortedAscending());
        }

        @Override
        public boolean isDataEvenlySpaced() {
            double tolerance = 1.25E-4D;
            double indexStepProperty = this.isEvenlySpaced(0, this.count, tolerance);
            // Non-negative step means evenly spaced; the -1 sentinel means not.
            return indexStepProperty >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, this.count);
        }
    }

    /**
     * Int variant of the smart buffer.
     */
    static class SmartIntegerFifoBuffer extends FifoBufferFactory.IntegerFifoBuffer implements ISmartList {
        public static final Parcelable.Creator<SmartIntegerFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.SmartIntegerFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.SmartIntegerFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.SmartIntegerFifoBuffer[size];
            }
        };

        public SmartIntegerFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Integer item, SearchMode mode) {
            // Unboxes the Integer and widens it to double.
            return this.findIndex((double) item, mode);
        }

        @Override
        public int findIndex(double item, SearchMode mode) {
            // Recomputes sortedness each call before searching.
            return this.findIndex(item, mode, this.isDataSortedAscending());
        }

        @Override
        public boolean isDataEvenlySpaced() {
            double tolerance = 1.25E-4D;
            double indexStepProperty = this.isEvenlySpaced(0, this.count, tolerance);
            // Evenly spaced only when a non-negative step comes back.
            return indexStepProperty >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, this.count);
        }
    }

    /**
     * Long variant of the smart buffer.
     */
    static class SmartLongFifoBuffer extends FifoBufferFactory.LongFifoBuffer implements ISmartList {
        public static final Parcelable.Creator<SmartLongFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.SmartLongFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.SmartLongFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.SmartLongFifoBuffer[size];
            }
        };

        public SmartLongFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Long item, SearchMode mode) {
            // Unboxing then widening to double; longs beyond 2^53 lose precision in this step.
            return this.findIndex((double) item, mode);
        }

        @Override
        public int findIndex(double item, SearchMode mode) {
            // Sortedness of all values decides how the search runs.
            return this.findIndex(item, mode, this.isDataSortedAscending());
        }

        @Override
        public boolean isDataEvenlySpaced() {
            double tolerance = 1.25E-4D;
            double indexStepProperty = this.isEvenlySpaced(0, this.count, tolerance);
            // The -1 sentinel from isEvenlySpaced maps to false.
            return indexStepProperty >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, this.count);
        }
    }

    /**
     * Float variant of the smart buffer.
     */
    static class SmartFloatFifoBuffer extends FifoBufferFactory.FloatFifoBuffer implements ISmartList {
        public static final Parcelable.Creator<SmartFloatFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.SmartFloatFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.SmartFloatFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.SmartFloatFifoBuffer[size];
            }
        };

        public SmartFloatFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Float item, SearchMode mode) {
            // Unboxes and widens to double; the value is narrowed back to float in the search.
            return this.findIndex((double) item, mode);
        }

        @Override
        public int findIndex(double item, SearchMode mode) {
            // Sortedness recomputed on every search.
            return this.findIndex(item, mode, this.isDataSortedAscending());
        }

        @Override
        public boolean isDataEvenlySpaced() {
            double tolerance = 1.25E-4D;
            double indexStepProperty = this.isEvenlySpaced(0, this.count, tolerance);
            // Non-negative step means evenly spaced.
            return indexStepProperty >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, this.count);
        }
    }

    /**
     * Double variant of the smart buffer.
     */
    static class SmartDoubleFifoBuffer extends FifoBufferFactory.DoubleFifoBuffer implements ISmartList {
        public static final Parcelable.Creator<SmartDoubleFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.SmartDoubleFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.SmartDoubleFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.SmartDoubleFifoBuffer[size];
            }
        };

        public SmartDoubleFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Double item, SearchMode mode) {
            // Unboxes the Double for the primitive overload.
            return this.findIndex((double) item, mode);
        }

        @Override
        public int findIndex(double item, SearchMode mode) {
            // Whole-content sortedness decides the search mode.
            return this.findIndex(item, mode, this.isDataSortedAscending());
        }

        @Override
        public boolean isDataEvenlySpaced() {
            double tolerance = 1.25E-4D;
            double indexStepProperty = this.isEvenlySpaced(0, this.count, tolerance);
            // The -1 sentinel counts as uneven spacing.
            return indexStepProperty >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            return this.isSortedAscending(0, this.count);
        }
    }

    /**
     * Date variant of the smart buffer, working on millisecond values.
     */
    static class SmartDateFifoBuffer extends FifoBufferFactory.DateFifoBuffer implements ISmartList {
        public static final Parcelable.Creator<SmartDateFifoBuffer> CREATOR = new Parcelable.Creator() {
            @Override
            public FifoBufferFactory.SmartDateFifoBuffer createFromParcel(Parcel source) {
                return null;
            }

            @Override
            public FifoBufferFactory.SmartDateFifoBuffer[] newArray(int size) {
                return new FifoBufferFactory.SmartDateFifoBuffer[size];
            }
        };

        public SmartDateFifoBuffer(int capacity) {
            super(capacity);
        }

        @Override
        public int findIndex(Date item, SearchMode mode) {
            // Searches by the date's milliseconds; a null item throws NullPointerException.
            return this.findIndex((double) item.getTime(), mode);
        }

        @Override
        public int findIndex(double item, SearchMode mode) {
            // Sortedness of all stored milliseconds is checked before each search.
            return this.findIndex(item, mode, this.isDataSortedAscending());
        }

        @Override
        public boolean isDataEvenlySpaced() {
            double tolerance = 1.25E-4D;
            double indexStepProperty = this.isEvenlySpaced(0, this.count, tolerance);
            // Spacing is judged on the millisecond values against the fixed tolerance.
            return indexStepProperty >= 0.0D;
        }

        @Override
        public boolean isDataSortedAscending() {
            // Ascending check over every held date, oldest first.
            return this.isSortedAscending(0, this.count);
        }
    }
}
