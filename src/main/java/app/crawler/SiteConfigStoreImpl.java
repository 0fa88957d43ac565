package app.crawler;

/**
 * SiteConfigStore over the cache client: one hash per site domain, one field per setting.
 */
public class SiteConfigStoreImpl implements SiteConfigStore {

    private CacheClient cache;

    public SiteConfigStoreImpl(AppContext context) {
        this.cache = context.getCacheClient();
    }

    public void setSiteValue(String siteDomain, String key, int value) {
        // The int is boxed. getSiteInt casts back to Integer, so a field of another type there
        // throws ClassCastException.
        cache.putFieldObject(siteDomain, key, value);
    }

    public Integer getSiteInt(String siteDomain, String key) {
        return (Integer) cache.getFieldObject(siteDomain, key);
    }

    public boolean isSiteFlag(String siteDomain, String siteFlag) {
        return cache.containsField(siteDomain, siteFlag);
    }

    public String getSiteName(Object siteDomain) {
        // Only the string form of the argument, with no lookup; null gives "null".
        return String.valueOf(siteDomain);
    }
}
