package app.crawler;

/**
 * The context's queue settings as a ConfigSource: the queue store under QueueRuntime.QUEUE_STORE,
 * which QueueRuntime.of reads to find the store's runtime.
 */
public final class QueueConfigSource implements ConfigSource {

    private final AppContext context;

    public QueueConfigSource(AppContext context) {
        this.context = context;
    }

    @Override
    public Object getValue(String key) {
        // Only QUEUE_STORE has a value; every other key gives null, matching the single key
        // getKeys lists.
        return QueueRuntime.QUEUE_STORE.equals(key) ? context.getQueueStore() : null;
    }

    @Override
    public String[] getKeys() {
        return new String[] { QueueRuntime.QUEUE_STORE };
    }
}
