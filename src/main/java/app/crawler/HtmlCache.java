package app.crawler;

import java.util.Map;

/**
 * Caches HTML entries in a bounded map stored under the key prefix.
 */
public final class HtmlCache extends BaseServiceAccessor {
    // Capacity of the bounded map holding the entries.
    private static int capacity = 1000;
    private AppContext appContext;

    public HtmlCache(AppContext context) {
        super(context.getCacheClient());
        this.appContext = context;
    }

    public CrawlTarget lookup(String key) {
      return (CrawlTarget) getObjectStore().fetch(getKeyPrefix(), key);
    }

    // Stores the {key, value} pair in the cache.
    public void store(String key, CrawlTarget value) {
        final String keyPrefix = getKeyPrefix();
        boolean success = true;
        CacheClient cache = getCacheClient();
        // Repeats while the compare-and-set fails and the context's time limit is not reached.
        do {
            Envelope envelope = cache.getLock(keyPrefix);
            Map<String, Object> cacheContent =
                    (Map<String, Object>) cache.getObject(keyPrefix);
            if (cacheContent == null) {
                cacheContent = new LruMap<>(capacity);
            }
            cacheContent.put(key, value);
            // With no envelope the map is written unconditionally, so success stays true and the
            // loop ends.
            if (envelope == null) {
                cache.putObject(keyPrefix, cacheContent);
            } else {
                envelope.setListener(new Envelope.Listener() {
                        @Override
                        public void onValueChanged(String key2,
                                                   Object newValue) {
                            cache.putObject(key2, newValue);
                        }
                    });

                success = cache.compareAndSet(keyPrefix, envelope, cacheContent);
            }
        } while (!success && !isTimeLimitReached());

        // Exhausting retries is only logged, so the entry may be lost without any error reaching
        // the caller.
        if (!success) {
            LogUtil.error("Concurrent modification exception in "
                          + "HtmlCacheService.put(String htmlKey(" + key + "), String html)");
        }
    }

    @Override
    public String getStoreType() {
        return CacheKind.HTML.name();
    }
    
    public boolean isTimeLimitReached() {
        return appContext.isEnabled();
    }
}
