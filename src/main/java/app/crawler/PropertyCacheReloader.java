package app.crawler;

import java.util.Map;

/**
 * Refreshes the cached system properties (PropertyCache's CONFIG store) from the property
 * service, after SystemSettingService has saved new values.
 */
public final class PropertyCacheReloader {

    private static final PropertyCacheReloader INSTANCE = new PropertyCacheReloader();

    private PropertyCacheReloader() {
    }

    public static PropertyCacheReloader getInstance() {
        return INSTANCE;
    }

    /**
     * Reloads the named property, or every property of the store when the name is null.
     */
    public void reload(String name) {
        AppContext context = AppContextHolder.getInstance().getDelegate();
        PropertyCache cache = PropertyCache.getInstance(context);
        if (name != null) {
            // A null lookup result is cached as "", and getOrLoad then returns null without a
            // fresh lookup.
            cache.put(name, context.getPropertyService().lookup(name));
            return;
        }
        Map<String, String> properties = context.getPropertyService().loadAll();
        // A null map leaves the cache unchanged. Keys missing from the map keep their old cached
        // values, since entries are only added or overwritten, never removed.
        if (properties != null) {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                cache.put(e.getKey(), e.getValue());
            }
        }
    }
}
