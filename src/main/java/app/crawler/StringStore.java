package app.crawler;

/**
 * String values by key (implemented by StoreAdapter); objects pass through as strings.
 */
public interface StringStore extends Store<String> {

    Object getObject(String key);

    /**
     * Like putObject, but the entry is given a time to live of ttl.
     */
    void putObjectWithTtl(String key, Object value, int ttl);

    void putObject(String key, Object value);
}
