package app.crawler;

/**
 * The context's queue settings as a ConfigSource: the queue store under ConfigLookup.QUEUE_STORE,
 * which ConfigLookup.of reads to find the store's runtime.
 */
public final class QueueConfigSource implements ConfigSource {

    private final AppContext context;

    public QueueConfigSource(AppContext context) {
        this.context = context;
    }

    @Override
    public Object getValue(String key) {
        return ConfigLookup.QUEUE_STORE.equals(key) ? context.getQueueStore() : null;
    }

    @Override
    public String[] getKeys() {
        return new String[] { ConfigLookup.QUEUE_STORE };
    }
}
