package app.crawler;

/**
 * Adapts a CacheClient to StringStore; object values pass through as strings.
 */
public class StoreAdapter implements StringStore {
    private CacheClient store;

    public StoreAdapter(CacheClient store) {
        this.store = store;
    }

    // string
    public String get(String key) {
        return store.getString(key);
    }

    public void put(String key, String value) {
        store.putString(key, value);
    }

    public void putWithTimeout(String key, String value, int ttl) {
        store.putString(key, value, ttl);
    }

    // key
    @Override
    public void remove(String key) {
        store.delete(key);
    }

    @Override
    public boolean contains(String key) {
        if (store.exists(key)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean keyExists(String key) {
        return store.exists(key);
    }

    /**
     * Returns the stored string typed as Object, so callers get a String or whatever get gives
     * for a missing key.
     */
    @Override
    public Object getObject(String key0) {
        return get(key0);
    }


    /**
     * The value must be a String, or the cast throws ClassCastException.
     */
    @Override
    public void putObjectWithTtl(String key0, Object value0, int ttl) {
        putWithTimeout(key0, (String)value0, ttl);
    }

    /**
     * Same rule as putObjectWithTtl: any non-String value fails the cast.
     */
    @Override
    public void putObject(String key0, Object value0) {
        put(key0, (String)value0);

    }
}
