// Stand-in for com.ixvevio.data.model.SciListUtil of the chart library com.ixvevio (a renderer that cannot be had here): only the members the project's files call.
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

/** Searches and copies over ranges of the primitive arrays behind the chart value lists. */
final class SciListUtil {
    interface ISciListUtilProvider {
        int findIndex(byte[] items, int start, int count, boolean isSorted, byte value, SearchMode mode);

        void getValues(byte[] items, int offset, double[] output, int[] indices, int size);

        void getValues(byte[] items, int offset, double[] output, int startIndex, int size);

        boolean containsNaN(byte[] items, int start, int count);

        double calculateIsEvenlySpaced(byte[] items, int start, int count, double tolerance);

        boolean isSortedAscending(byte[] items, int start, int count);

        int findIndex(short[] items, int start, int count, boolean isSorted, short value, SearchMode mode);

        void getValues(short[] items, int offset, double[] output, int[] indices, int size);

        void getValues(short[] items, int offset, double[] output, int startIndex, int size);

        boolean containsNaN(short[] items, int start, int count);

        double calculateIsEvenlySpaced(short[] items, int start, int count, double tolerance);

        boolean isSortedAscending(short[] items, int start, int count);

        int findIndex(int[] items, int start, int count, boolean isSorted, int value, SearchMode mode);

        void getValues(int[] items, int offset, double[] output, int[] indices, int size);

        void getValues(int[] items, int offset, double[] output, int startIndex, int size);

        boolean containsNaN(int[] items, int start, int count);

        double calculateIsEvenlySpaced(int[] items, int start, int count, double tolerance);

        boolean isSortedAscending(int[] items, int start, int count);

        int findIndex(long[] items, int start, int count, boolean isSorted, long value, SearchMode mode);

        void getValues(long[] items, int offset, double[] output, int[] indices, int size);

        void getValues(long[] items, int offset, double[] output, int startIndex, int size);

        boolean containsNaN(long[] items, int start, int count);

        double calculateIsEvenlySpaced(long[] items, int start, int count, double tolerance);

        boolean isSortedAscending(long[] items, int start, int count);

        int findIndex(float[] items, int start, int count, boolean isSorted, float value, SearchMode mode);

        void getValues(float[] items, int offset, double[] output, int[] indices, int size);

        void getValues(float[] items, int offset, double[] output, int startIndex, int size);

        boolean containsNaN(float[] items, int start, int count);

        double calculateIsEvenlySpaced(float[] items, int start, int count, double tolerance);

        boolean isSortedAscending(float[] items, int start, int count);

        int findIndex(double[] items, int start, int count, boolean isSorted, double value, SearchMode mode);

        void getValues(double[] items, int offset, double[] output, int[] indices, int size);

        void getValues(double[] items, int offset, double[] output, int startIndex, int size);

        boolean containsNaN(double[] items, int start, int count);

        double calculateIsEvenlySpaced(double[] items, int start, int count, double tolerance);

        boolean isSortedAscending(double[] items, int start, int count);
    }

    private static final ISciListUtilProvider INSTANCE = new Provider();

    private SciListUtil() {
    }

    static ISciListUtilProvider instance() {
        return INSTANCE;
    }

    /** Exact finds an equal value; Nearest the closest; RoundDown/RoundUp the closest at or below/above. */
    private static final class Provider implements ISciListUtilProvider {
        @Override
        public int findIndex(byte[] items, int start, int count, boolean isSorted, byte value, SearchMode mode) {
            int found = -1;
            double best = Double.MAX_VALUE;
            for (int i = start; i < start + count; i++) {
                double difference = (double) items[i] - (double) value;
                if (difference == 0) return i;
                if (mode == SearchMode.RoundDown && difference > 0) continue;
                if (mode == SearchMode.RoundUp && difference < 0) continue;
                if (mode != SearchMode.Exact && Math.abs(difference) < best) {
                    best = Math.abs(difference);
                    found = i;
                }
            }
            return found;
        }

        @Override
        public void getValues(byte[] items, int offset, double[] output, int[] indices, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + indices[i]) % items.length];
        }

        @Override
        public void getValues(byte[] items, int offset, double[] output, int startIndex, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + startIndex + i) % items.length];
        }

        @Override
        public boolean containsNaN(byte[] items, int start, int count) {
            return false;
        }

        @Override
        public double calculateIsEvenlySpaced(byte[] items, int start, int count, double tolerance) {
            if (count < 2) return 0;
            double step = (double) items[start + 1] - (double) items[start];
            for (int i = start + 2; i < start + count; i++) {
                if (Math.abs((double) items[i] - (double) items[i - 1] - step) > tolerance) return -1;
            }
            return step;
        }

        @Override
        public boolean isSortedAscending(byte[] items, int start, int count) {
            for (int i = start + 1; i < start + count; i++) if (items[i] < items[i - 1]) return false;
            return true;
        }

        @Override
        public int findIndex(short[] items, int start, int count, boolean isSorted, short value, SearchMode mode) {
            int found = -1;
            double best = Double.MAX_VALUE;
            for (int i = start; i < start + count; i++) {
                double difference = (double) items[i] - (double) value;
                if (difference == 0) return i;
                if (mode == SearchMode.RoundDown && difference > 0) continue;
                if (mode == SearchMode.RoundUp && difference < 0) continue;
                if (mode != SearchMode.Exact && Math.abs(difference) < best) {
                    best = Math.abs(difference);
                    found = i;
                }
            }
            return found;
        }

        @Override
        public void getValues(short[] items, int offset, double[] output, int[] indices, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + indices[i]) % items.length];
        }

        @Override
        public void getValues(short[] items, int offset, double[] output, int startIndex, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + startIndex + i) % items.length];
        }

        @Override
        public boolean containsNaN(short[] items, int start, int count) {
            return false;
        }

        @Override
        public double calculateIsEvenlySpaced(short[] items, int start, int count, double tolerance) {
            if (count < 2) return 0;
            double step = (double) items[start + 1] - (double) items[start];
            for (int i = start + 2; i < start + count; i++) {
                if (Math.abs((double) items[i] - (double) items[i - 1] - step) > tolerance) return -1;
            }
            return step;
        }

        @Override
        public boolean isSortedAscending(short[] items, int start, int count) {
            for (int i = start + 1; i < start + count; i++) if (items[i] < items[i - 1]) return false;
            return true;
        }

        @Override
        public int findIndex(int[] items, int start, int count, boolean isSorted, int value, SearchMode mode) {
            int found = -1;
            double best = Double.MAX_VALUE;
            for (int i = start; i < start + count; i++) {
                double difference = (double) items[i] - (double) value;
                if (difference == 0) return i;
                if (mode == SearchMode.RoundDown && difference > 0) continue;
                if (mode == SearchMode.RoundUp && difference < 0) continue;
                if (mode != SearchMode.Exact && Math.abs(difference) < best) {
                    best = Math.abs(difference);
                    found = i;
                }
            }
            return found;
        }

        @Override
        public void getValues(int[] items, int offset, double[] output, int[] indices, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + indices[i]) % items.length];
        }

        @Override
        public void getValues(int[] items, int offset, double[] output, int startIndex, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + startIndex + i) % items.length];
        }

        @Override
        public boolean containsNaN(int[] items, int start, int count) {
            return false;
        }

        @Override
        public double calculateIsEvenlySpaced(int[] items, int start, int count, double tolerance) {
            if (count < 2) return 0;
            double step = (double) items[start + 1] - (double) items[start];
            for (int i = start + 2; i < start + count; i++) {
                if (Math.abs((double) items[i] - (double) items[i - 1] - step) > tolerance) return -1;
            }
            return step;
        }

        @Override
        public boolean isSortedAscending(int[] items, int start, int count) {
            for (int i = start + 1; i < start + count; i++) if (items[i] < items[i - 1]) return false;
            return true;
        }

        @Override
        public int findIndex(long[] items, int start, int count, boolean isSorted, long value, SearchMode mode) {
            int found = -1;
            double best = Double.MAX_VALUE;
            for (int i = start; i < start + count; i++) {
                double difference = (double) items[i] - (double) value;
                if (difference == 0) return i;
                if (mode == SearchMode.RoundDown && difference > 0) continue;
                if (mode == SearchMode.RoundUp && difference < 0) continue;
                if (mode != SearchMode.Exact && Math.abs(difference) < best) {
                    best = Math.abs(difference);
                    found = i;
                }
            }
            return found;
        }

        @Override
        public void getValues(long[] items, int offset, double[] output, int[] indices, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + indices[i]) % items.length];
        }

        @Override
        public void getValues(long[] items, int offset, double[] output, int startIndex, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + startIndex + i) % items.length];
        }

        @Override
        public boolean containsNaN(long[] items, int start, int count) {
            return false;
        }

        @Override
        public double calculateIsEvenlySpaced(long[] items, int start, int count, double tolerance) {
            if (count < 2) return 0;
            double step = (double) items[start + 1] - (double) items[start];
            for (int i = start + 2; i < start + count; i++) {
                if (Math.abs((double) items[i] - (double) items[i - 1] - step) > tolerance) return -1;
            }
            return step;
        }

        @Override
        public boolean isSortedAscending(long[] items, int start, int count) {
            for (int i = start + 1; i < start + count; i++) if (items[i] < items[i - 1]) return false;
            return true;
        }

        @Override
        public int findIndex(float[] items, int start, int count, boolean isSorted, float value, SearchMode mode) {
            int found = -1;
            double best = Double.MAX_VALUE;
            for (int i = start; i < start + count; i++) {
                double difference = (double) items[i] - (double) value;
                if (difference == 0) return i;
                if (mode == SearchMode.RoundDown && difference > 0) continue;
                if (mode == SearchMode.RoundUp && difference < 0) continue;
                if (mode != SearchMode.Exact && Math.abs(difference) < best) {
                    best = Math.abs(difference);
                    found = i;
                }
            }
            return found;
        }

        @Override
        public void getValues(float[] items, int offset, double[] output, int[] indices, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + indices[i]) % items.length];
        }

        @Override
        public void getValues(float[] items, int offset, double[] output, int startIndex, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + startIndex + i) % items.length];
        }

        @Override
        public boolean containsNaN(float[] items, int start, int count) {
            for (int i = start; i < start + count; i++) if (Float.isNaN(items[i])) return true;
            return false;
        }

        @Override
        public double calculateIsEvenlySpaced(float[] items, int start, int count, double tolerance) {
            if (count < 2) return 0;
            double step = (double) items[start + 1] - (double) items[start];
            for (int i = start + 2; i < start + count; i++) {
                if (Math.abs((double) items[i] - (double) items[i - 1] - step) > tolerance) return -1;
            }
            return step;
        }

        @Override
        public boolean isSortedAscending(float[] items, int start, int count) {
            for (int i = start + 1; i < start + count; i++) if (items[i] < items[i - 1]) return false;
            return true;
        }

        @Override
        public int findIndex(double[] items, int start, int count, boolean isSorted, double value, SearchMode mode) {
            int found = -1;
            double best = Double.MAX_VALUE;
            for (int i = start; i < start + count; i++) {
                double difference = (double) items[i] - (double) value;
                if (difference == 0) return i;
                if (mode == SearchMode.RoundDown && difference > 0) continue;
                if (mode == SearchMode.RoundUp && difference < 0) continue;
                if (mode != SearchMode.Exact && Math.abs(difference) < best) {
                    best = Math.abs(difference);
                    found = i;
                }
            }
            return found;
        }

        @Override
        public void getValues(double[] items, int offset, double[] output, int[] indices, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + indices[i]) % items.length];
        }

        @Override
        public void getValues(double[] items, int offset, double[] output, int startIndex, int size) {
            for (int i = 0; i < size; i++) output[i] = items[(offset + startIndex + i) % items.length];
        }

        @Override
        public boolean containsNaN(double[] items, int start, int count) {
            for (int i = start; i < start + count; i++) if (Double.isNaN(items[i])) return true;
            return false;
        }

        @Override
        public double calculateIsEvenlySpaced(double[] items, int start, int count, double tolerance) {
            if (count < 2) return 0;
            double step = (double) items[start + 1] - (double) items[start];
            for (int i = start + 2; i < start + count; i++) {
                if (Math.abs((double) items[i] - (double) items[i - 1] - step) > tolerance) return -1;
            }
            return step;
        }

        @Override
        public boolean isSortedAscending(double[] items, int start, int count) {
            for (int i = start + 1; i < start + count; i++) if (items[i] < items[i - 1]) return false;
            return true;
        }
    }
}
