package app.crawler;

/**
 * This is a map of Objects to integers, which use == testing for the keys, while using the hashCode of the key to hash
 */
public class IdentityIntMap {

    private Object[] keys;
    private int[] values;
    private int count;
    private int capacity;
    /**
     * Returned both for a missing key and after a fresh insert, so a stored value equal to this
     * constant cannot be told apart from absence.
     */
    public static final int NOT_FOUND = 0xdeadbeef;
    
    public static final int[] PRIME_SIZES = { 1, 2, 3, 7, 13, 31, 61, 127, 251, 509, 1021, 2039,
        4093, 8191, 16381, 32749, 65521, 131071, 262139, 524287, 1048573, 2097143, 4194301,
        8388593, 16777213, 33554393, 67108859, 134217689, 268435399 };

    public IdentityIntMap() {
        int size = 1024;
        keys = new Object[size];
        values = new int[size];
        // Probing only uses the first 'capacity' slots, a prime at most the array length; for 1024
        // slots that is 1021.
        capacity = primeAtMost(keys.length);
        count = 0;
    }

    /**
     * Remove all the entries from the dictionary.
     */
    public void clear() {
        Object[] keys = this.keys;
        int[] values = this.values;

        for (int i = keys.length - 1; i >= 0; i--) {
            keys[i] = null;
            values[i] = 0;
        }

        count = 0;
    }


    /**
     * Returns the size of the dictionary.
     */
    public final int size() {
        return count;
    }

    /**
     * Returns value that that is associated with the key.
     * 
     * @returns the value that matches the key, or NOT_FOUND if the key is not found
     */
    public final int get(Object key) {
        int capacity = this.capacity;
        // The sign bit is dropped so that a negative hashCode still gives an index inside the array.
        int index = (hashOf(key) & 0x7fffffff) % capacity;
        Object[] keys = this.keys;
        while (true) {
            Object k = keys[index];
            // An empty slot ends the probe chain; nothing is ever removed singly, so chains stay
            // unbroken.
            if (k == null)
                return NOT_FOUND;
            if (k == key) {
                break;
            }
            index = (index + 1) % capacity;
        }
        return values[index];
    }

    /**
     * Puts value in the dictionary
     */
    public final int put(Object key, int value, boolean overwrite) {

        int hash = hashOf(key);

        int capacity = this.capacity;
        int index = (hash & 0x7fffffff) % capacity;

        Object[] keys = this.keys;
            Object k;
        while ((k = keys[index]) != null) {
            if (key == k) {
                break;
            }
            index = (index + 1) % capacity;
        }

        if (k == null) {
            // insert this new object into the map
            keys[index] = key;
            values[index] = value;

            count++;
            // grow the table if it's very full ...
            if (keys.length <= 4 * count) {
                resize(4 * keys.length); // grow by 4x each time ...
            }
            // A new key reports NOT_FOUND rather than the value just stored.
            return NOT_FOUND;
        }
        else {
            if (overwrite) {
                int old = values[index]; // get the old value for this position ...
                values[index] = value;
                return old;
            }
            else {
                return values[index];
            }
        }
    }

    /**
     * Resizes the hashtable to size.
     */
    private void resize(int size) {
        Object[] keys = this.keys;
        int[] values = this.values;

        this.keys = new Object[size];
        this.values = new int[size];
        // Count is rebuilt by the reinserting put calls below.
        count = 0;

        capacity = primeAtMost(this.keys.length);

        for (int i = keys.length - 1; i >= 0; i--) {
            Object key = keys[i];
            if (key != null) {
                put(key, values[i], true);
            }
        }
    }


    protected int hashOf(Object key) {
        return key.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("IntMap[");
        boolean firstOut = true;
        for (int i = 0; i < keys.length; i++) {
            if (keys[i] != null) {
                if (!firstOut)
                    sb.append(", ");
                firstOut = false;
                sb.append(keys[i]);
                sb.append(":");
                sb.append(values[i]);
            }
        }
        sb.append("]");
        return sb.toString();
    }


    public static int primeAtMost(int max) {
        for (int i = PRIME_SIZES.length - 1; i >= 0; i--) {
            if (PRIME_SIZES[i] <= max) {
                return PRIME_SIZES[i];
            }
        }

        // Reached only when max is below 1.
        return 2;
    }

}
