package app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * CacheManager over the cache client: the entries by title in one hash, and a counter per
 * statistic type and key in a hash per type (a null key counts the type as a whole).
 */
public class CacheManagerImpl implements CacheManager {

    private static final String ENTRIES = "CACHE_ENTRIES";
    private static final String TOTAL = "TOTAL";

    private CacheClient cache;

    public CacheManagerImpl(CacheClient cache) {
        this.cache = cache;
    }

    private static String toKey(String type) {
        // Counters of type "HTML" live in the hash "COUNT>HTML", apart from the entries hash
        // CACHE_ENTRIES.
        return "COUNT>" + type;
    }

    private static String toField(String key) {
        // A null key maps to TOTAL, so a real key named "TOTAL" shares that counter.
        return key == null ? TOTAL : key;
    }

    public Map<String, CacheEntry> getEntries() {
        Map<String, CacheEntry> entries = new HashMap<String, CacheEntry>();
        Map<String, Object> stored = cache.getFieldMap(ENTRIES);
        if (stored != null) {
            for (Map.Entry<String, Object> e : stored.entrySet()) {
                // Each stored value is cast to CacheEntry; any other type throws
                // ClassCastException.
                entries.put(e.getKey(), (CacheEntry) e.getValue());
            }
        }
        return entries;
    }

    public void addEntry(CacheEntry entry) {
        cache.putFieldObject(ENTRIES, entry.getTitle(), entry);
    }

    public void updateStatus(int amount, String type) {
        updateStatusDetail(amount, type, null);
    }

    /**
     * Read, add and write are separate cache calls, held together by synchronized only among
     * threads using this instance.
     */
    public synchronized void updateStatusDetail(int amount, String type, String key) {
        // A missing counter reads as 0, so a first update of 5 stores 5.
        cache.putFieldObject(toKey(type), toField(key), countEntries(type, key) + amount);
    }

    public void removeByKey(String key) {
        // key is an entry title, the field addEntry writes under.
        cache.deleteFields(ENTRIES, key);
    }

    public void clearAll() {
        cache.delete(ENTRIES);
    }

    public void removeEntry(String type, String key) {
        cache.deleteFields(toKey(type), toField(key));
    }

    public Integer countEntries(String type, String key) {
        Integer count = (Integer) cache.getFieldObject(toKey(type), toField(key));
        return count == null ? 0 : count;
    }

    public Integer findIndex(String type, String key) {
        // Same value as countEntries.
        return countEntries(type, key);
    }
}
