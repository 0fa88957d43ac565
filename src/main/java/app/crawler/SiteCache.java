/*
 * Each site is stored as a field named by its id in decimal text under getKeyPrefix. getAllSites
 * reads every site from the site DAO and also writes each one into the object store. getSite,
 * hasSite, putSite and removeSite each touch a single field, and loadSitesFromCache converts the
 * field names back to Long keys.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps sites in the object store under this cache's key prefix, one field per site id.
 */
public final class SiteCache extends BaseServiceAccessor {

	private AppContext context;

	public SiteCache(AppContext context) {
		super(context.getCacheClient());
		this.context = context;
	}

	public Map<Long, Crawler_SiteTable> getAllSites() {
		// Existing fields are overwritten but never removed here, so a site deleted from the DAO
		// stays cached until removeSite or clearSites is called.
		List<Crawler_SiteTable> sites = context.getSiteTableDao().listSites();
		Map<Long, Crawler_SiteTable> sitesCache = new HashMap<Long, Crawler_SiteTable>();
		if (sites != null && !sites.isEmpty()) {
			for (Crawler_SiteTable site : sites) {
				sitesCache.put(site.getId(), site);
				getObjectStore().store(getKeyPrefix(), site.getId().toString(),
						site);
			}
		}
		return sitesCache;
	}

	public void removeSite(Long siteId) {
		getObjectStore().deleteFields(getKeyPrefix(), siteId.toString());
	}

	public Crawler_SiteTable getSite(Long siteId) {
		return (Crawler_SiteTable) getObjectStore().fetch(getKeyPrefix(),
				siteId.toString());
	}

	@SuppressWarnings("unchecked")
	public Map<Long, Crawler_SiteTable> loadSitesFromCache() {
		Map<String, Object> objectMap = getObjectStore()
				.fetchAll(getKeyPrefix());
		// An empty or missing store yields null rather than an empty map, so callers must check
		// for null.
		Map map = null;
		if (objectMap != null && !objectMap.isEmpty()) {
			map = new HashMap<Long, Crawler_SiteTable>();
			Set<String> keySet = objectMap.keySet();
			for (String key : keySet) {
				// Long.valueOf throws NumberFormatException if any field name is not a decimal
				// number.
				map.put(Long.valueOf(key), objectMap.get(key));
			}
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public void putSite(Crawler_SiteTable site) {
		getObjectStore().store(getKeyPrefix(), site.getId().toString(), site);
	}

	@Override
	public String getStoreType() {
		return CacheKind.SIC.name();
	}

	public boolean clearSites() {
		return getObjectStore().clearAll(getKeyPrefix());
	}

	public boolean hasSite(Long siteId) {
		return getObjectStore().contains(getKeyPrefix(), siteId.toString());
	}
}
