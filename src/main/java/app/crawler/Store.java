package app.crawler;

/**
 * Keyed store of values, with an optional timeout.
 */
public interface Store<T> {
    void put(String key, T value);
    void putWithTimeout(String key, T value, int timeout);
    void remove(String key);
    boolean contains(String key);
    T get(String key);
    boolean keyExists(String key);
}
