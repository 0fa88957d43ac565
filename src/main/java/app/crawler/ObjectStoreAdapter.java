package app.crawler;

import java.util.Map;

/**
 * Adapts a CacheClient to ObjectStore: object fields of the hash under a key.
 */
public class ObjectStoreAdapter implements ObjectStore {

    private CacheClient client;

    public ObjectStoreAdapter(CacheClient client) {
        this.client = client;
    }

    public Map<String, Object> fetchAll(String key) {
        return client.getFieldMap(key);
    }

    public boolean clearAll(String key) {
        // True only when the client reports more than zero deletions, which is when the key
        // existed.
        return client.delete(key) > 0;
    }

    public Object fetch(String key, String field) {
        return client.getFieldObject(key, field);
    }

    public void store(String key, String field, Object obj) {
        client.putFieldObject(key, field, obj);
    }

    public boolean contains(String key, String field) {
        return client.containsField(key, field);
    }

    /**
     * Field names can be given as strings or, in the overload below, as raw bytes. Both return the
     * client's count unchanged.
     */
    public Long deleteFields(String key, String... objs) {
        return client.deleteFields(key, objs);
    }

    public Long deleteFields(byte[] key, byte[]... strs) {
        return client.deleteFields(key, strs);
    }
}
