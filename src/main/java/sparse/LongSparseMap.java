package sparse;

/**
 * Maps long keys to objects. Keys are kept in a sorted array and looked up by binary search.
 * <p>
 * Removed entries are only marked as deleted; the arrays are compacted later, when an index based
 * access, the size or growing the arrays needs it. A marked entry can be re-used for a new key that
 * falls on its position.
 * </p>
 * <p>
 * It is possible to iterate over the items in this container using {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using <code>keyAt(int)</code> with ascending values of the index will return the keys in ascending order, or the values corresponding to the keys in ascending
 * order in the case of <code>valueAt(int)</code>.
 * </p>
 */
@SuppressWarnings("unchecked")
public class LongSparseMap<E> implements Cloneable {
    /**
     * Marks a removed value and is compared by identity, so no stored value can match it. A
     * removed entry keeps its key, so the key array stays sorted and binary search still works
     * across it.
     */
    private static final Object TOMBSTONE = new Object();
    /**
     * Set only when a live entry becomes a tombstone. While it is true, every index-based method
     * compacts first.
     */
    private boolean needsGc = false;
    private long[] keys;
    private Object[] values;
    /**
     * Count of used slots, tombstones included, until gc runs. Slots from size to the array end
     * are unused.
     */
    private int size;

    /**
     * Creates a new LongSparseMap containing no mappings.
     */
    public LongSparseMap() {
        this(10);
    }

    /**
     * Removes any entries that have been marked as deleted to compact the array of keys and values.
     */
    private void gc() {
        // Live entries move down in their original order, so the keys stay sorted. Vacated slots
        // are nulled so the arrays do not keep moved values reachable. Example: values [a, T, b]
        // with size 3 become [a, b] with size 2.
        int n = size;
        long[] k = keys;
        Object[] v = values;
        int targetIdx = 0;
        for (int i = 0; i < n; i++) {
            Object o = v[i];
            if (o != TOMBSTONE) {
                if (i != targetIdx) {
                    k[targetIdx] = k[i];
                    v[targetIdx] = o;
                    v[i] = null;
                }
                targetIdx++;
            }
        }
        needsGc = false;
        size = targetIdx;
    }

    /**
     * Adds a mapping from the specified key to the specified value, replacing the previous mapping from the specified key if there was one.
     *
     * @param key   the key
     * @param value the value
     */
    public void put(long key, E value) {
        int s = size;
        // Fast path for a key above the last stored key, even when that last key is tombstoned. An
        // empty map always takes it.
        if (s == 0 || key > keys[s - 1]) {
            // The key is greater than all present keys, so it is appended at the end.
            if (needsGc && s >= keys.length) {
                // Compacting only when the arrays are full may free enough room to avoid growing
                // them.
                gc();
            }
            // gc may have lowered size, so the append position is read again.
            s = size;
            if (s >= keys.length) {
                int n = SparseHelpers.idealLongArraySize(s + 1);
                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
                keys = nkeys;
                values = nvalues;
            }
            keys[s] = key;
            values[s] = value;
            size = s + 1;
            return;
        }
        // A key at or below the last key is replaced, put into a tombstone, or inserted by
        // shifting.
        insert(key, value);
    }

    /**
     * Removes all mappings from this map.
     */
    public void clear() {
        // Values are nulled so they can be collected. Keys and capacity are kept, and with no slot
        // in use no tombstone is left.
        int n = size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        size = 0;
        needsGc = false;
    }

    @Override
    public LongSparseMap<E> clone() {
        try {
            // Both arrays are copied, so later puts and deletes on one map do not affect the
            // other. The stored values are shared, because an array clone is shallow.
            LongSparseMap<E> clone = (LongSparseMap<E>) super.clone();
            clone.keys = keys.clone();
            clone.values = values.clone();
            return clone;
        } catch (CloneNotSupportedException cnse) {
            // Cannot happen since the class is cloneable.
            throw new AssertionError(cnse);
        }
    }

    /**
     * Gets the Object mapped from the specified key, or {@code null} if no such mapping has been made.
     */
    public E get(long key) {
        return getOrDefault(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object if no such mapping has been made.
     */
    public E getOrDefault(long key, E defaultValue) {
        // No compaction here. A tombstoned key is still found by the search and is reported as
        // absent.
        int i = SparseHelpers.binarySearch(keys, size, key);
        if (i >= 0 && values[i] != TOMBSTONE) {
            return (E) values[i];
        }
        return defaultValue;
    }

    /**
     * Returns the index for which {@link #keyAt} would return the specified key, or a negative number if the specified key is not mapped.
     */
    public int indexOfKey(long key) {
        // Compacts first so the returned index matches what keyAt and valueAt use.
        if (needsGc) {
            gc();
        }
        return SparseHelpers.binarySearch(keys, size, key);
    }

    /**
     * Returns the key for which {@link #indexOfKey} would return the specified index.
     */
    public long keyAt(int index) {
        if (needsGc) {
            gc();
        }
        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value, replacing the previous mapping from the specified key if there was one.
     */
    public void insert(long key, E value) {
        int i = SparseHelpers.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            // A negative result holds the insertion point as its complement.
            i = ~i;
            // The slot at the insertion point lies between keys[i-1] and keys[i], so overwriting a
            // tombstone there keeps the order. Example: keys [2, 5, 9] with 5 deleted, then
            // inserting 4, gives [2, 4, 9] with no shift.
            if (i < size && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
                return;
            }
            // gc moves entries, so the insertion point is searched again after it.
            if (needsGc && size >= keys.length) {
                gc();
                // Search again because indices may have changed.
                i = ~SparseHelpers.binarySearch(keys, size, key);
            }
            if (size >= keys.length) {
                int n = SparseHelpers.idealLongArraySize(size + 1);
                long[] nkeys = new long[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
                keys = nkeys;
                values = nvalues;
            }
            // Shifts the tail one slot right to open position i. System.arraycopy handles the
            // overlapping range. The shift is skipped when appending.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }
            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    /**
     * Removes the mapping from the specified key, if there was any.
     */
    public void delete(long key) {
        // A missing key or an already deleted key changes nothing. The key stays in place until
        // gc.
        int i = SparseHelpers.binarySearch(keys, size, key);
        if (i >= 0) {
            if (values[i] != TOMBSTONE) {
                values[i] = TOMBSTONE;
                needsGc = true;
            }
        }
    }

    /**
     * Removes the mapping at the given index.
     */
    public void removeAt(int index) {
        // The index is used as it stands, without compacting. Indices from indexOfKey, keyAt or
        // valueAt fit, because those methods compact before returning.
        if (values[index] != TOMBSTONE) {
            values[index] = TOMBSTONE;
            needsGc = true;
        }
    }

    /**
     * Returns the number of key-value mappings that this LongSparseMap currently stores.
     */
    public int size() {
        if (needsGc) {
            gc();
        }
        return size;
    }

    /**
     * Returns the value at the given index.
     */
    public E valueAt(int index) {
        if (needsGc) {
            gc();
        }
        return (E) values[index];
    }

    /**
     * Returns a string representation of this LongSparseMap.
     */
    @Override
    public String toString() {
        // size() compacts first, so the loop can read the size field with no tombstones left. The
        // 28 characters per entry only sizes the buffer.
        if (size() <= 0) {
            return "{}";
        }
        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            long key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            E value = (E) valueAt(i);
            // A map that holds itself is printed as a marker instead of recursing into its own
            // toString.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Creates a new LongSparseMap containing no mappings, with arrays sized for the given capacity. A capacity of 0 uses shared empty arrays.
     */
    public LongSparseMap(int initialCapacity) {
        // The first put on an empty map finds size 0 >= length 0 and allocates new arrays, so the
        // shared empty arrays are never written.
        if (initialCapacity == 0) {
            keys = SparseHelpers.EMPTY_LONGS;
            values = SparseHelpers.EMPTY_OBJECTS;
        } else {
            int n = SparseHelpers.idealLongArraySize(initialCapacity);
            keys = new long[n];
            values = new Object[n];
        }
    }
}
