/*
 * Caches, per spec id, a map from location hash to a usage count in the shared cache client, so
 * callers can test whether a location was seen, record it, or drop every entry for a spec. put
 * updates the map in an optimistic read-modify-compare-and-set loop.
 */
package app.crawler;

import java.util.Collections;
import java.util.Map;

public final class CrawlDataCacheService extends BaseServiceAccessor {
     private static int MAX_CACHE_SIZE = 100000;
     private AppContext appContext;

     public CrawlDataCacheService(AppContext appContext) {
          super(appContext.getCacheClient());
          this.appContext = appContext;
     }

     @Override
     public String getStoreType() {
          return CacheKind.CDC.name();
     }

     public boolean hasValue(String specId, String specLocHash) {
          ObjectStore store = getObjectStore();
          String specKey = toKey(specId);
          return store.contains(specKey, specLocHash);
     }

     public void remove(Long specId) {
          ObjectStore store = getObjectStore();
          // remove takes a Long id and converts it with toString, matching the String ids the
          // other methods key by.
          String specKey = toKey(specId.toString());
          store.clearAll(specKey);
     }

     public void put(String specId, String specLocHash) {
          final String specKey = toKey(specId);
          boolean putCommitted = true;
          final CacheClient cache = getCacheClient();
          do {
               Envelope entry = cache.getLock(specKey);
               Map<String, Integer> locationHashMap = (Map<String, Integer>) cache.getObject(specKey);
               int usageCount = 0;
               if (locationHashMap == null) {
                    locationHashMap = Collections.synchronizedMap(new LruMap<String, Integer>(MAX_CACHE_SIZE));
               } else if (locationHashMap.containsKey(specLocHash)) {
                    Integer count = locationHashMap.get(specLocHash);
                    // A new hash starts at 0 and each later put adds one, so a third put of the
                    // same hash stores 2.
                    usageCount = count.intValue() + 1;
               }
               locationHashMap.put(specLocHash, usageCount);
               // With no lock envelope the map is written directly and putCommitted stays true, so
               // the loop ends.
               if (entry == null) {
                    cache.putObject(specKey, locationHashMap);
               } else {
                    entry.setListener((key, actual) -> {
                         Map<String, Integer> actualValue = (Map<String, Integer>) actual;
                         cache.putObject(key, actualValue);
                    });
                    putCommitted = cache.compareAndSet(specKey, entry, locationHashMap);
               }
          } while (!putCommitted && !isTimeLimitReached());
          // The update is abandoned with only an error log.
          if (!putCommitted) {
               LogUtil.error("Concurrent modification exception in CrawlDataCacheService.put(String key, String value)");
          }
     }

     public boolean isTimeLimitReached() {
          return appContext.isEnabled();
     }
}
