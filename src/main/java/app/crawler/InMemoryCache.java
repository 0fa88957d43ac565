package app.crawler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The in-process CacheClient, used when system.cache is not "redis". Each CacheClient method does
 * on maps in memory what RedisCache does for it in Redis (values, hashes, lists, expiry, locks).
 */
public final class InMemoryCache implements CacheClient {

    private static final InMemoryCache INSTANCE = new InMemoryCache();

    /** Stands for a null value, which is stored as RedisCache stores it; the maps hold no nulls. */
    private static final Object NULL = new Object();

    private final Map<Object, Object> values = new ConcurrentHashMap<Object, Object>();
    /**
     * Expiry times in epoch milliseconds, kept only for keys written with a positive lifetime.
     */
    private final Map<Object, Long> expiries = new ConcurrentHashMap<Object, Long>();
    /**
     * Lock names (key plus "_LK") held by compareAndSet while the listener runs; kept apart from
     * the cache keys.
     */
    private final Set<String> locks = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Counts every read that finds a key, including the hash and list lookups behind field and
     * list calls.
     */
    private final AtomicInteger hits = new AtomicInteger();
    private volatile Date lastModified;

    private InMemoryCache() {
    }

    public static InMemoryCache getInstance() {
        return INSTANCE;
    }

    /**
     * Expiry is lazy: an expired key goes only when it is next read, and getSize counts it until
     * then.
     */
    private Object read(Object key) {
        Long until = expiries.get(key);
        // A key read in its expiry millisecond is still returned; it is dropped only once that
        // time has passed.
        if (until != null && until < System.currentTimeMillis()) {
            values.remove(key);
            expiries.remove(key);
        }
        Object value = values.get(key);
        if (value != null) {
            hits.incrementAndGet();
        }
        // A stored null reads back as null, the same as a missing key; exists and contains check
        // the sentinel to tell them apart.
        return value == NULL ? null : value;
    }

    /**
     * A null key throws NullPointerException from the ConcurrentHashMap.
     */
    private void write(Object key, Object value, int seconds) {
        values.put(key, value == null ? NULL : value);
        // Zero or negative seconds means no expiry and clears any earlier one. The long multiply
        // keeps large lifetimes, such as 3,000,000 seconds, from overflowing int.
        if (seconds > 0) {
            expiries.put(key, System.currentTimeMillis() + seconds * 1000L);
        } else {
            expiries.remove(key);
        }
        lastModified = new Date();
    }

    private long removeKey(Object key) {
        expiries.remove(key);
        return values.remove(key) != null ? 1 : 0;
    }

    /**
     * Synchronized so two callers get the same new map. An absent, expired or non-map value is
     * replaced by an empty hash with no expiry, and the old value is lost.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<Object, Object> hash(Object key) {
        Object map = read(key);
        if (!(map instanceof Map)) {
            map = new ConcurrentHashMap<Object, Object>();
            // Every hash or list access creates the key if it is missing, read-only calls
            // included.
            write(key, map, 0);
        }
        return (Map<Object, Object>) map;
    }

    /**
     * Same rules as hash(): a missing or non-list value is replaced by an empty synchronized list.
     */
    @SuppressWarnings("unchecked")
    private synchronized List<Object> list(Object key) {
        Object list = read(key);
        if (!(list instanceof List)) {
            list = Collections.synchronizedList(new ArrayList<Object>());
            write(key, list, 0);
        }
        return (List<Object>) list;
    }

    /**
     * Absent fields count 0. A key with no hash gets an empty one.
     */
    private Long removeFields(Object key, Object[] fields) {
        Map<Object, Object> map = hash(key);
        long n = 0;
        for (Object field : fields) {
            if (map.remove(field) != null) {
                n++;
            }
        }
        lastModified = new Date();
        return n;
    }

    public void putBytes(String key, byte[] content) {
        write(key, content, 0);
    }

    public byte[] getBytes(String key) {
        Object value = read(key);
        // Any value under the key that is not a byte array reads as null.
        return value instanceof byte[] ? (byte[]) value : null;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public int getCount() {
        return hits.get();
    }

    public int getSize() {
        return values.size();
    }

    public boolean exists(String key) {
        // An expired key counts as absent; a stored null counts as present.
        return read(key) != null || values.get(key) == NULL;
    }

    /** Removes the key, as RedisCache does, and returns how many keys went. */
    public long delete(String key) {
        return removeKey(key);
    }

    public long getTotalBytes() {
        // Reports the number of keys, not bytes.
        return values.size();
    }

    public Object getObject(String key) {
        return read(key);
    }

    public void putObject(String key, Object object) {
        write(key, object, 0);
    }

    public void putObject(String key, Object object, int seconds) {
        write(key, object, seconds);
    }

    public String getString(String key) {
        Object value = read(key);
        // Non-string values come back as their toString().
        return value == null ? null : value.toString();
    }

    public void putString(String key, String content) {
        write(key, content, 0);
    }

    public void putString(String key, String content, int seconds) {
        write(key, content, seconds);
    }

    /** Puts the field with an empty value, as RedisCache does. */
    public void putField(String key, String field) {
        putField(key, field, "");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, String> getMap(String key) {
        // Returns a copy, so changes to it do not reach the cache.
        return new HashMap(hash(key));
    }

    public String getField(String key, String field) {
        Object value = hash(key).get(field);
        return value == null ? null : value.toString();
    }

    public void putMap(String key, Map<String, String> map) {
        hash(key).putAll(map);
        lastModified = new Date();
    }

    public void putField(String key, String field, String content) {
        // The hash is a ConcurrentHashMap, so a null field or content throws NullPointerException.
        hash(key).put(field, content);
        lastModified = new Date();
    }

    public Map<Object, Object> getObjectMap(Object key) {
        return new HashMap<Object, Object>(hash(key));
    }

    public Object getObjectField(Object key, Object field) {
        return hash(key).get(field);
    }

    public void putObjectMap(Object key, Map<Object, Object> map) {
        hash(key).putAll(map);
        lastModified = new Date();
    }

    public void putObjectField(Object key, Object field, Object value) {
        hash(key).put(field, value);
        lastModified = new Date();
    }

    public boolean hasField(String key, String field) {
        // Even this check leaves an empty hash under an absent key.
        return hash(key).containsKey(field);
    }

    /** Appends the values to the list under the key, as RedisCache does. */
    public void addStrings(String key, String... values) {
        add(key, (Object[]) values);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> getList(String key) {
        return new ArrayList(list(key));
    }

    public boolean contains(Object key) {
        return read(key) != null || values.get(key) == NULL;
    }

    public void add(Object key, Object... values) {
        Collections.addAll(list(key), values);
        lastModified = new Date();
    }

    public List<Object> getItems(Object key) {
        return new ArrayList<Object>(list(key));
    }

    /** The length of the list under the key (0 when there is none). */
    public long countOf(Object key) {
        Object list = read(key);
        // Unlike getItems, this never creates a list for a missing key.
        return list instanceof List ? ((List<?>) list).size() : 0;
    }

    public void putItems(Object key, List<Object> items) {
        list(key).addAll(items);
        lastModified = new Date();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, Object> getFieldMap(String key) {
        return new HashMap(hash(key));
    }

    public Object getFieldObject(String key, String field) {
        return hash(key).get(field);
    }

    public void putFieldMap(String key, Map<String, Object> map) {
        hash(key).putAll(map);
        lastModified = new Date();
    }

    public void putFieldObject(String key, String field, Object value) {
        hash(key).put(field, value);
        lastModified = new Date();
    }

    public boolean containsField(String key, String field) {
        return hash(key).containsKey(field);
    }

    /**
     * A new Envelope on each call, not tied to the key; locking happens only in compareAndSet.
     */
    public Envelope getLock(String key) {
        return new Envelope();
    }

    /** Writes through the envelope's listener while holding the key's lock; false if it is held. */
    public boolean compareAndSet(String key, Envelope lock, Object value) {
        String lockKey = key + "_LK";
        // Does not block: a concurrent call for the same key gets false at once.
        if (!locks.add(lockKey)) {
            return false;
        }
        try {
            // Nothing is written to the maps here; only the listener sees the value. The finally
            // releases the lock even if the listener throws.
            lock.getListener().onValueChanged(key, value);
        } finally {
            locks.remove(lockKey);
        }
        return true;
    }

    /** Removes the fields from the hash, as RedisCache does, and returns how many went. */
    public Long deleteFields(byte[] key, byte[]... fields) {
        Object[] names = new Object[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Keys and fields are decoded as UTF-8, so they reach the same entries as the String
            // overloads.
            names[i] = new String(fields[i], StandardCharsets.UTF_8);
        }
        return removeFields(new String(key, StandardCharsets.UTF_8), names);
    }

    /** Removes the fields from the hash, as RedisCache does, and returns how many went. */
    public Long deleteFields(String key, String... fields) {
        return removeFields(key, fields);
    }
}
