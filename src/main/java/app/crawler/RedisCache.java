/*
 * Implements CacheClient on Redis through a RedisUtil wrapped around a Jedis connection pool. The
 * constructor reads host and port from the properties map and builds the pool once; each method
 * then forwards its key to a single RedisUtil call. Plain strings, serialized objects, hashes and
 * lists live under keys, and compareAndSet guards a change with a separate lock key.
 */
package app.crawler;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

public class RedisCache implements CacheClient {

	private static final Log log = LogFactory.getLog(RedisCache.class);
	private RedisUtil store;
	/**
	 * Suffix that names the lock key used by compareAndSet, so key "a" is locked under "a_LK".
	 */
	private static final String lockSuffix = "_LK";

	/**
	 * Both properties must be present, or ServiceException is thrown before any pool is made; the
	 * port goes through Integer.parseInt, so a non-numeric value throws NumberFormatException.
	 */
	public RedisCache(Map<String, String> properties) {
		if (!properties.containsKey("system.cache.redis.ip"))
			throw new ServiceException("System cache redis ip not found.");
		if (!properties.containsKey("system.cache.redis.port"))
			throw new ServiceException("System cache redis port not found.");

		// Pool limits stay at their defaults; only host and port come from the properties.
		JedisPoolConfig config = new JedisPoolConfig();
		JedisPool pool = new JedisPool(config, properties.get("system.cache.redis.ip"),
				Integer.parseInt(properties.get("system.cache.redis.port")));
		store = new RedisUtil(pool);
	}

	@Override
	public long getTotalBytes() {
		return store.dbSize();
	}

	@Override
	public Object getObject(String key) {
		return store.getObjectByName(key);
	}

	@Override
	public void putObject(String key, Object object) {
		store.setObjectByName(key, object);
	}

	/**
	 * Same write as the two-argument form, but seconds is passed on so the entry expires after
	 * that many seconds.
	 */
	@Override
	public void putObject(String key, Object object, int seconds) {
		store.setObjectByNameWithExpiry(key, object, seconds);
	}

	@Override
	public long delete(String key) {
		return store.delete(key);
	}

	@Override
	public boolean exists(String key) {
		return store.hasKey(key);
	}

	@Override
	public void putBytes(String key, byte[] data) {
		log.error("putBlob(String key, byte[] data) not implemented");
	}

	@Override
	public byte[] getBytes(String key) {
		log.error("getBlob(String key) not implemented");
		return null;
	}

	@Override
	public Date getLastModified() {
		return null;
	}

	@Override
	public int getCount() {
		log.error("getCacheHits() not implemented");
		return 0;
	}

	@Override
	public int getSize() {
		log.error("getCacheTotal() not implemented");
		return 0;
	}

	@Override
	public String getString(String key) {
		return store.getString(key);
	}

	@Override
	public void putString(String key, String value) {
		store.setString(key, value);
	}

	@Override
	public void putString(String key, String value, int seconds) {
		store.setStringWithExpiry(key, value, seconds);
	}

	@Override
	public void putField(String key, String hkey) {
		// The field is put with an empty value.
		store.hashSetString(key, hkey, "");
	}

	@Override
	public Map<String, String> getMap(String key) {
		return store.getStringHash(key);
	}

	@Override
	public String getField(String key, String hashKey) {
		return store.hashGetString(key, hashKey);
	}

	@Override
	public boolean hasField(String key, String hashKey) {
		return store.hashExists(key, hashKey);
	}

	@Override
	public boolean containsField(String key, String hashKey) {
		return store.hashExistsByName(key, hashKey);
	}

	@Override
	public void putMap(String key, Map<String, String> hash) {
		store.hashSetAllStrings(key, hash);
	}

	@Override
	public void putField(String key, String hkey, String value) {
		store.hashSetString(key, hkey, value);
	}

	@Override
	public void addStrings(String key, String... value) {
		store.rightPushStrings(key, value);
	}

	@Override
	public List<String> getList(String key) {
		return store.getStringList(key);
	}

	@Override
	public Long deleteFields(String key, String... values) {
		return store.hashDeleteStrings(key, values);
	}

	@Override
	public Long deleteFields(byte[] key, byte[]... values) {
		return store.hashDelete(key, values);
	}

	/**
	 * Appends the values at the tail of the list under key, the same RedisUtil call that putItems
	 * uses.
	 */
	@Override
	public void add(Object key, Object... values) {
		store.rightPushObjects(key, values);
	}

	@Override
	public List<Object> getItems(Object key) {
		return store.getList(key);
	}

	@Override
	public long countOf(Object key) {
		return store.listLength(key);
	}

	/**
	 * Object-key form of exists; both forward to store.hasKey.
	 */
	@Override
	public boolean contains(Object key) {
		return store.hasKey(key);
	}

	@Override
	public Map<Object, Object> getObjectMap(Object key) {
		return store.getHash(key);
	}

	@Override
	public Map<String, Object> getFieldMap(String key) {
		return store.getHashByName(key);
	}

	@Override
	public Object getObjectField(Object key, Object hashKey) {
		return store.hashGet(key, hashKey);
	}

	@Override
	public Object getFieldObject(String key, String hkey) {
		return store.hashGetByName(key, hkey);
	}

	@Override
	public void putFieldMap(String key, Map<String, Object> map) {
		store.hashSetAllByName(key, map);
	}

	@Override
	public void putObjectMap(Object key, Map<Object, Object> map) {
		store.hashSetAll(key, map);
	}

	@Override
	public void putObjectField(Object key, Object hashKey, Object value) {
		store.hashSet(key, hashKey, value);
	}

	@Override
	public void putFieldObject(String key, String hkey, Object value) {
		store.hashSetByName(key, hkey, value);
	}

	/**
	 * Converts the list to an array and appends it through rightPushObjects, so it acts like add
	 * with those values; a null list throws NullPointerException.
	 */
	@Override
	public void putItems(Object key, List<Object> l) {
		store.rightPushObjects(key, l.toArray());
	}

	/**
	 * Returns a new Envelope on each call without reading the key or touching Redis; the locking
	 * itself happens in compareAndSet.
	 */
	@Override
	public Envelope getLock(String key) {
		return new Envelope();
	}

	/**
	 * Tries the lock under key plus "_LK" and returns false at once if tryLock fails. On success
	 * it hands key and object to the envelope's listener and returns true. The method stores
	 * nothing itself; writing the value is left to the listener.
	 */
	@Override
	public boolean compareAndSet(String key, Envelope envelope, Object object) {
		String lockKey = key + lockSuffix;
		boolean r = false;
		if (store.tryLock(lockKey)) {
			try {
				envelope.getListener().onValueChanged(key, object);
			} finally {
				// Released in finally so a listener that throws still frees the lock key.
				store.releaseLock(lockKey);
			}
			// Set only after the finally block, so an exception from the listener propagates
			// rather than yielding true.
			r = true;
		}
		return r;
	}

}
