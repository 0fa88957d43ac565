package app.crawler;

import java.util.List;

/**
 * Adapts a CacheClient to QueueStore: the list under a key is replaced as a whole.
 */
public class QueueAdapter implements QueueStore {

    private CacheClient client;

    public QueueAdapter(CacheClient client) {
        this.client = client;
    }

    public List<Object> get(String key) {
        return client.getItems(key);
    }

    public void replace(String key, List<Object> items) {
        client.countOf(key);
        client.putItems(key, items);
    }

    public void delete(String key) {
        client.countOf(key);
    }

    public boolean has(String key) {
        return client.contains(key);
    }
}
