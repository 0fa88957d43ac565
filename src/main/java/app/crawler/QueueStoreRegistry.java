package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The store each queue key is attached to, and the number of tasks dispatched to a key and not yet
 * taken out by the consumer threads.
 */
public final class QueueStoreRegistry {

    private static final QueueStoreRegistry INSTANCE = new QueueStoreRegistry();

    private final Map<String, QueueStoreApi> stores = new ConcurrentHashMap<String, QueueStoreApi>();
    private final Map<String, AtomicInteger> pending = new ConcurrentHashMap<String, AtomicInteger>();

    private QueueStoreRegistry() {
    }

    public static QueueStoreRegistry getInstance() {
        return INSTANCE;
    }

    public void attach(QueueConfig config, QueueStoreApi store) {
        stores.put(config.getKey(), store);
    }

    /** Tasks waiting in the config's queue. */
    public int count(QueueConfig config) {
        AtomicInteger n = pending.get(config.getKey());
        // Clamped at 0, because consume subtracts every task it takes, including ones that
        // dispatch never added.
        return n == null ? 0 : Math.max(0, n.get());
    }

    void added(String key, int amount) {
        AtomicInteger n = pending.get(key);
        if (n == null) {
            // putIfAbsent and then re-get, so two first calls for a key share one counter and no
            // amount is lost.
            pending.putIfAbsent(key, new AtomicInteger());
            n = pending.get(key);
        }
        n.addAndGet(amount);
    }
}
