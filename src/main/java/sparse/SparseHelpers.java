/*
 * Stateless static helpers. They provide shared zero-length arrays for empty maps, capacity
 * rounding for int and long arrays, and a binary search that reads only the first size entries, so
 * spare capacity at the end of a key array is ignored.
 */
package sparse;

/**
 * Shared pieces of the sparse maps: empty arrays, array sizing and binary search over the used
 * part of a sorted key array.
 */
class SparseHelpers {
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    private SparseHelpers() {
    }

    static int idealIntArraySize(int need) {
        // Element counts go to bytes and back. E.g. 10 ints are 40 bytes, rounded up to 52, giving
        // 13; a need of 0 still gives 1.
        return idealByteArraySize(need * 4) / 4;
    }

    static int idealLongArraySize(int need) {
        // E.g. 10 longs are 80 bytes, rounded up to 116, giving 14 after integer division.
        return idealByteArraySize(need * 8) / 8;
    }

    /**
     * Rounds a byte count up to a power of two less 12 bytes (room for the array header), so
     * grown arrays fill whole allocation blocks.
     */
    private static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        // Past the largest step, the byte count is returned as asked.
        return need;
    }

    /**
     * Searches keys[0, size) for value. Returns its index, or the complement (~) of the index
     * where it would be inserted.
     */
    static int binarySearch(int[] keys, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift halves the sum without going negative even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            int midVal = keys[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // E.g. keys [2,5,9] with value 6: lo ends at 2, and ~2 is -3. A negative result means the
        // value is absent, and ~ of it gives the insertion slot. keys must be sorted ascending;
        // with duplicates, any matching index may be returned.
        return ~lo;
    }

    static int binarySearch(long[] keys, int size, long value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            long midVal = keys[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
