/*
 * Adapts a CacheClient to the StringListStore interface; each method passes its key straight to
 * one cache call, with pushList appending through addStrings and containsObject checking key
 * existence.
 */
package app.crawler;

import java.util.List;

public class ListCacheImpl implements StringListStore {
	private CacheClient cache;

	public ListCacheImpl(CacheClient cache) {
		this.cache = cache;
	}

	@Override

	public List<String> getList(String key) {
		return cache.getList(key);
	}

	@Override

	public void pushList(String key, String... values) {
		cache.addStrings(key, values);
	}

	@Override

	public void remove(String key) {
		cache.delete(key);
	}

	@Override

	public boolean containsObject(Object key) {
		return cache.contains(key);
	}
}
