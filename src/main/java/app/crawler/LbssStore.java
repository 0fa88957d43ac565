/*
 * Reads and writes long values by Long key through the inherited string store.
 */
package app.crawler;

/**
 * Stores long values as strings in the string store, under keys prefixed "LBSS>".
 */
public class LbssStore extends BaseServiceAccessor {

	public LbssStore(AppContext context) {
		super(context.getCacheClient());
	}

	public long getLong(Long key) {
		String value = this.getStringStore().get(this.toKey(key));
		// A missing key reads as 0, the same as a stored 0; containsKey tells the two apart.
		if (value == null)
			return 0;
		// Stored text that is not a number throws NumberFormatException.
		return Long.parseLong(value);
	}

	public void putLong(Long key, long value) {
		this.getStringStore().put(this.toKey(key), String.valueOf(value));
	}

	public boolean containsKey(Long key) {
		return this.getStringStore().contains(this.toKey(key));
	}

	public void removeKey(Long key) {
		this.getStringStore().remove(this.toKey(key));
	}

	@Override
	protected String getStoreType() {
		return CacheKind.LBSS.name();
	}
}
