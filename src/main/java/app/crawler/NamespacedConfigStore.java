package app.crawler;

public final class NamespacedConfigStore extends BaseServiceAccessor {
	
	/**
	 * All keys are namespaced through toKey before they reach the shared config store.
	 */
	public NamespacedConfigStore(AppContext context) {
		super(context.getCacheClient());
	}
	
	public String getConfig(String name) {
		String fqName = toKey(name);
		return getListStore().get(fqName);
	}
	
	public void setConfig(String name, String value) {
		String fqName = toKey(name);
		getListStore().put(fqName, value);
	}
	
	public boolean hasConfig(String name) {
		String fqName = toKey(name);
		return getListStore().contains(fqName);
	}
	
	public void removeConfig(String name) {
		String fqName = toKey(name);
		getListStore().remove(fqName);
	}
	
	@Override
	public String getStoreType() {
		return CacheKind.JRLMC.name();
	}

}
