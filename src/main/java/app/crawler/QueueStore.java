package app.crawler;

import java.util.List;

/**
 * Object lists by key (implemented by QueueAdapter).
 */
public interface QueueStore {

    /**
     * The items stored under key; replace swaps the whole list.
     */
    List<Object> get(String key);

    void replace(String key, List<Object> items);

    void delete(String key);

    boolean has(String key);
}
