/*
 * Wraps one CacheClient in six store adapters, built once in the constructor and shared by all
 * getters. Subclasses supply only getStoreType, which becomes the key prefix, so each subclass
 * writes into its own namespace of the shared cache.
 */
package app.crawler;

public abstract class BaseServiceAccessor {

	private KvStore kvStore;
	private KeyValueStore keyValueStore;
	private StringStore stringStore;
	private StringListStore stringListStore;
	private QueueStore queueStore;
	private ObjectStore objectStore;
	private CacheClient context;

	public BaseServiceAccessor(CacheClient context) {
		this.context = context;
		this.kvStore = new CacheAdapter(context);
		this.keyValueStore = new KeyValueAdapter(context);
		this.stringStore = new StoreAdapter(context);
		this.stringListStore = new ListCacheImpl(context);
		this.queueStore = new QueueAdapter(context);
		this.objectStore = new ObjectStoreAdapter(context);
	}

	public CacheClient getCacheClient() {
		return this.context;
	}

	public KvStore getKvStore() {
		return this.kvStore;
	}

	public KeyValueStore getKeyValueStore() {
		return this.keyValueStore;
	}

	public StringStore getStringStore() {
		return this.stringStore;
	}

	public StringListStore getStringListStore() {
		return this.stringListStore;
	}

	public QueueStore getQueueStore() {
		return this.queueStore;
	}

	public ObjectStore getObjectStore() {
		return this.objectStore;
	}

	protected abstract String getStoreType();

	/**
	 * Joins the prefix, ">" and the key's string form: type "LBSS" and key 42 give "LBSS>42", and
	 * a null key gives "LBSS>null".
	 */
	public String toKey(Object key) {
		return this.getKeyPrefix() + ">" + key;
	}

	/**
	 * Has no trailing ">", so a value stored under the bare prefix never collides with a toKey
	 * result.
	 */
	public String getKeyPrefix() {
		return this.getStoreType();
	}
}
