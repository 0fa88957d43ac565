package app.crawler;

import java.util.List;

/**
 * Key-value store whose keys are prefixed "COC>"; for example, "abc" is stored as "COC>abc".
 */
public final class CocDataStore extends BaseServiceAccessor {

	public CocDataStore(AppContext context) {
		super(context.getCacheClient());
	}

	public Object getValue(String key) {
		return this.getKeyValueStore().get(this.toKey(key));
	}

	public boolean hasValue(String key) {
		return this.getKeyValueStore().contains(this.toKey(key));
	}

	public void putValue(String key, Object value) {
		this.getKeyValueStore().put(this.toKey(key), value);
	}

	public void removeValue(String key) {
		this.getKeyValueStore().remove(this.toKey(key));
	}

	/**
	 * The list of all items is kept under the bare prefix, as SiteIdList keeps its ids.
	 */
	public List<Object> listAll() {
		return this.getQueueStore().get(this.getKeyPrefix());
	}

	@Override
	public String getStoreType() {
		return CacheKind.COC.name();
	}

}
