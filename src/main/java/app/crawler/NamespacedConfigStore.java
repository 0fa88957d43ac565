/*
 * Reads and writes string settings in a store reached through the context's cache client. Each
 * operation turns the name into a key with toKey before calling the string store, so get, set, has
 * and remove address the same entry for a given name.
 */
package app.crawler;

public final class NamespacedConfigStore extends BaseServiceAccessor {
	
	public NamespacedConfigStore(AppContext context) {
		super(context.getCacheClient());
	}
	
	public String getConfig(String name) {
		String fqName = toKey(name);
		return getStringStore().get(fqName);
	}
	
	public void setConfig(String name, String value) {
		String fqName = toKey(name);
		getStringStore().put(fqName, value);
	}
	
	public boolean hasConfig(String name) {
		String fqName = toKey(name);
		return getStringStore().contains(fqName);
	}
	
	public void removeConfig(String name) {
		String fqName = toKey(name);
		getStringStore().remove(fqName);
	}
	
	@Override
	public String getStoreType() {
		return CacheKind.JRLMC.name();
	}

}
