package app.crawler;

/**
 * Adapts a CacheClient to KeyValueStore: whole objects by key.
 */
public class KeyValueAdapter implements KeyValueStore {

    private CacheClient client;

    public KeyValueAdapter(CacheClient client) {
        this.client = client;
    }

    public void put(String key, Object value) {
        client.putObject(key, value);
    }

    public void putWithTimeout(String key, Object value, int timeout) {
        // The timeout is passed to the client unchanged, in the client's own unit.
        client.putObject(key, value, timeout);
    }

    public void remove(String key) {
        client.delete(key);
    }

    /**
     * contains and keyExists both call the client's exists, so they always give the same answer.
     */
    public boolean contains(String key) {
        return client.exists(key);
    }

    public Object get(String key) {
        return client.getObject(key);
    }

    public boolean keyExists(String key) {
        return client.exists(key);
    }
}
