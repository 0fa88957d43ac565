package app.crawler;

/**
 * A value of type T kept whole under a key.
 */
public interface BaseStore<T> {

    /**
     * The whole value kept under key.
     */
    T fetchAll(String key);

    /**
     * The result reports whether the value under key was cleared.
     */
    boolean clearAll(String key);
}
