/*
 * Implements KvStore on top of one CacheClient held for the adapter's lifetime, covering
 * string-keyed maps, single hash fields, object-keyed maps, field-to-object maps and plain
 * strings. Most KvStore methods pass their arguments unchanged to one client method and return its
 * result. The Object-typed helpers getValue, putValue and putValueWithFlag route through get, put
 * and putWithTimeout, so their values must be maps.
 */
package app.crawler;

import java.util.Map;

/**
 * Adapts a CacheClient to KvStore; almost every method forwards directly to the client.
 */
public class CacheAdapter implements KvStore {

	/**
	 * Every operation goes through this client. It is set once in the constructor and never
	 * reassigned in this class.
	 */
	private CacheClient client;

	public CacheAdapter(CacheClient adaptee) {
		this.client = adaptee;
	}

	public Map<String, String> get(String key) {
		return client.getMap(key);
	}

	public void put(String key, Map<String, String> data) {
		client.putMap(key, data);
	}

	/**
	 * The int argument is ignored; this stores exactly like put.
	 */
	public void putWithTimeout(String key, Map<String, String> data, int unused) {
		client.putMap(key, data);
	}

	@Override
	public void remove(String key) {
		client.delete(key);
	}

	@Override
	public boolean contains(String key) {
		// Returns the client's exists answer unchanged, so contains and keyExists always agree for
		// the same key.
		if (client.exists(key)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Map<String, String> loadSettings(String key) {
		return client.getMap(key);
	}

	@Override
	public String getSetting(String key, String field) {
		return client.getField(key, field);
	}

	@Override
	public void saveSettings(String key, Map<String, String> values) {
		client.putMap(key, values);
	}

	@Override
	public void setSetting(String key, String field, String value) {
		client.putField(key, field, value);
	}

	@Override
	public boolean hasSetting(String key, String field) {
		return client.hasField(key, field);
	}

	@Override
	public boolean hasNamedValue(String key, String field) {
		return client.containsField(key, field);
	}

	@Override
	public boolean keyExists(String key) {
		return client.exists(key);
	}

	public void putString(String key, String value) {
		client.putString(key, value);
	}

	@Override
	public Map<Object, Object> loadObjectMap(Object key) {
		return client.getObjectMap(key);
	}

	@Override
	public Object getObjectEntry(Object key, Object field) {
		return client.getObjectField(key, field);
	}

	@Override
	public void saveObjectMap(Object key, Map<Object, Object> values) {
		client.putObjectMap(key, values);
	}

	@Override
	public void setObjectEntry(Object key, Object field, Object value) {
		client.putObjectField(key, field, value);
	}

	@Override
	public Map<String, Object> loadNamedMap(String key) {
		return client.getFieldMap(key);
	}

	@Override
	public Object getNamedValue(String key, String field) {
		return client.getFieldObject(key, field);
	}

	@Override
	public void saveNamedMap(String key, Map<String, Object> data) {
		client.putFieldMap(key, data);
	}

	@Override
	public void putNamedValue(String key, String field, Object value) {
		client.putFieldObject(key, field, value);
	}

	/**
	 * The argument is used as the key, and the Map that get returns comes back typed as Object.
	 */
	public Object getValue(String marker) {
		return get(marker);
	}

	public void putValueWithFlag(String key, Object val, int flag) {
		// val must be a Map or null. Any other type throws ClassCastException at the cast, before
		// the client is called, and flag is passed on to putWithTimeout.
		putWithTimeout(key, (Map) val, flag);
	}

	public void putValue(String key, Object val) {
		// Same rule as putValueWithFlag: a non-Map val fails at the cast, and a Map goes through
		// put to client.putMap.
		put(key, (Map) val);
	}


	/**
	 * Removes one field of the hash under the key.
	 */
	@Override
	public void removeSetting(String key, String field) {
		client.deleteFields(key, field);
	}
}
