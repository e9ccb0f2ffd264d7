package sparse;

/**
 * Maps int keys to objects. Keys are kept in a sorted array and looked up by binary search.
 * <p>
 * It is possible to iterate over the items in this container using {@link #keyAt(int)} and {@link #valueAt(int)}. Iterating over the keys using <code>keyAt(int)</code> with ascending values of the index will return the keys in ascending order, or the values corresponding to the keys in ascending
 * order in the case of <code>valueAt(int)</code>.
 * </p>
 */
@SuppressWarnings("unchecked")
public class IntSparseMap<E> implements Cloneable {
    /**
     * Removed values are set to this object and stay in place with their keys. The arrays are
     * compacted later, when an index-based method, the size or growth needs it.
     */
    private static final Object TOMBSTONE = new Object();
    /**
     * True while at least one tombstone may lie below size.
     */
    private boolean needsGc = false;
    private int[] keys;
    private Object[] values;
    private int size;

    /**
     * Creates a new IntSparseMap containing no mappings.
     */
    public IntSparseMap() {
        this(10);
    }

    /**
     * Removes any entries that have been marked as deleted to compact the array of keys and values.
     */
    private void gc() {
        // Keeps live entries in order and nulls the slots they leave. Example: keys [1, 4, 7] with
        // 4 tombstoned become [1, 7] and size 2.
        int n = size;
        int[] k = keys;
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
    public void put(int key, E value) {
        int s = size;
        // Covers the empty map and any key above the last stored key, tombstoned or not.
        if (s == 0 || key > keys[s - 1]) {
            // The key is greater than all present keys, so it is appended at the end.
            if (needsGc && s >= keys.length) {
                // Compacts only when full, since removing tombstones may free room without
                // growing.
                gc();
            }
            // gc may have reduced size.
            s = size;
            if (s >= keys.length) {
                int n = SparseHelpers.idealIntArraySize(s + 1);
                int[] nkeys = new int[n];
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
        insert(key, value);
    }

    /**
     * Removes all mappings from this map.
     */
    public void clear() {
        // Nulls the used values so they can be collected. No tombstone remains, so needsGc is
        // reset.
        int n = size;
        Object[] values = this.values;
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }
        size = 0;
        needsGc = false;
    }

    @Override
    public IntSparseMap<E> clone() {
        try {
            // The key and value arrays are copied, so structural changes stay separate. The value
            // objects themselves are shared.
            IntSparseMap<E> clone = (IntSparseMap<E>) super.clone();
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
    public E get(int key) {
        return getOrDefault(key, null);
    }

    /**
     * Gets the Object mapped from the specified key, or the specified Object if no such mapping has been made.
     */
    public E getOrDefault(int key, E defaultValue) {
        // Tombstoned keys still sit in the sorted array. Finding one yields the default value.
        int i = SparseHelpers.binarySearch(keys, size, key);
        if (i >= 0 && values[i] != TOMBSTONE) {
            return (E) values[i];
        }
        return defaultValue;
    }

    /**
     * Returns the first index holding the specified value (compared by identity), or -1 if there is none.
     */
    public int indexOfValue(E value) {
        // Compacts first so no tombstone is scanned and the index fits keyAt. Comparison is by
        // identity, so an equal but distinct object is not found.
        if (needsGc) {
            gc();
        }
        for (int i = 0; i < size; i++)
            if (values[i] == value)
                return i;
        return -1;
    }

    /**
     * Returns the key at the given index.
     */
    public int keyAt(int index) {
        if (needsGc) {
            gc();
        }
        return keys[index];
    }

    /**
     * Adds a mapping from the specified key to the specified value, replacing the previous mapping from the specified key if there was one.
     */
    public void insert(int key, E value) {
        int i = SparseHelpers.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            // A negative result holds the insertion point as its complement.
            i = ~i;
            // The insertion point holds a key above the new one and follows a key below it.
            // Reusing a tombstone there keeps the order without shifting.
            if (i < size && values[i] == TOMBSTONE) {
                keys[i] = key;
                values[i] = value;
                return;
            }
            // Compaction moves entries, so the insertion point is recomputed.
            if (needsGc && size >= keys.length) {
                gc();
                // Search again because indices may have changed.
                i = ~SparseHelpers.binarySearch(keys, size, key);
            }
            if (size >= keys.length) {
                int n = SparseHelpers.idealIntArraySize(size + 1);
                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];
                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);
                keys = nkeys;
                values = nvalues;
            }
            // System.arraycopy copies the overlapping range correctly, moving the tail right by
            // one.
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
     * Returns the number of key-value mappings that this IntSparseMap currently stores.
     */
    public int size() {
        // Compacts so the count excludes removed entries.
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
     * Returns a string representation of this IntSparseMap.
     */
    @Override
    public String toString() {
        // size() compacts first, so the loop reads the size field directly.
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
            // A self-reference is printed as a marker to avoid endless recursion.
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
     * Creates a new IntSparseMap containing no mappings, with arrays sized for the given capacity. A capacity of 0 uses shared empty arrays.
     */
    public IntSparseMap(int initialCapacity) {
        // With capacity 0, the first insertion allocates arrays, because size 0 >= length 0.
        if (initialCapacity == 0) {
            keys = SparseHelpers.EMPTY_INTS;
            values = SparseHelpers.EMPTY_OBJECTS;
        } else {
            int n = SparseHelpers.idealIntArraySize(initialCapacity);
            keys = new int[n];
            values = new Object[n];
        }
    }
}
