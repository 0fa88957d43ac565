package app.crawler;

/**
 * Stores string values under keys built by {@code toKey}.
 */
public final class ChapterTable extends BaseServiceAccessor {
	/**
	 * Creates a new instance of ChapterTable.
	 *
	 * @param context
	 */
	public ChapterTable(AppContext context) {
		// Only the store context is taken from the AppContext.
		super(context.getCacheClient());
	}

	@Override
	public String getStoreType() {
		return CacheKind.CSC.name();
	}

	/**
	 * Every access goes through toKey, so callers pass bare keys and never the stored form.
	 */
	public String get(String key) {
		return getStringStore().get(toKey(key));
	}

	public void set(String key, String value) {
		getStringStore().put(toKey(key), value);
	}

	public boolean exists(String key) {
		return getStringStore().contains(toKey(key));
	}

	public void remove(String key) {
		getStringStore().remove(toKey(key));
	}
}
