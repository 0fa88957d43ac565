package app.crawler;

import java.util.Map;

/**
 * Adapts a CacheClient to CacheService; almost every method forwards directly to the client.
 */
public class CacheAdapter implements CacheService {

	private CacheClient client;

	public CacheAdapter(CacheClient adaptee) {
		this.client = adaptee;
	}

	public Map<String, String> readStringMap(String key) {
		return client.getStringMap(key);
	}

	public void writeStringMap(String key, Map<String, String> data) {
		client.putStringMap(key, data);
	}

	/**
	 * The int argument is ignored; this stores exactly like writeStringMap.
	 */
	public void writeStringMapWithFlag(String key, Map<String, String> data, int unused) {
		client.putStringMap(key, data);
	}

	@Override
	public void remove(String key) {
		client.remove(key);
	}

	@Override
	public boolean exists(String key) {
		if (client.exists(key)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public Map<String, String> getStringMap(String key) {
		return client.getStringMap(key);
	}

	@Override
	public String getString(String key, String field) {
		return client.getString(key, field);
	}

	@Override
	public void putStringMap(String key, Map<String, String> values) {
		client.putStringMap(key, values);
	}

	@Override
	public void putEntry(String key, String field, String value) {
		client.putEntry(key, field, value);
	}

	@Override
	public boolean hasField(String key, String field) {
		return client.hasField(key, field);
	}

	@Override
	public boolean hasEntry(String key, String field) {
		return client.hasEntry(key, field);
	}

	@Override
	public boolean isValid(String key) {
		return client.isValid(key);
	}

	@Override
	public void putString(String key, String value) {
		client.putString(key, value);
	}

	@Override
	public Map<Object, Object> getObjectMap(Object key) {
		return client.getObjectMap(key);
	}

	@Override
	public Object lookup(Object key, Object field) {
		return client.lookup(key, field);
	}

	@Override
	public void putObjectMap(Object key, Map<Object, Object> values) {
		client.putObjectMap(key, values);
	}

	@Override
	public void putNested(Object key, Object field, Object value) {
		client.putNested(key, field, value);
	}

	@Override
	public Map<String, Object> getMap(String key) {
		return client.getMap(key);
	}

	@Override
	public Object getField(String key, String field) {
		return client.getField(key, field);
	}

	@Override
	public void putMap(String key, Map<String, Object> data) {
		client.putMap(key, data);
	}

	@Override
	public void putField(String key, String field, Object value) {
		client.putField(key, field, value);
	}

	/**
	 * Generic values are read back as string maps.
	 */
	@Override
	public Object getValue(String marker) {
		return readStringMap(marker);
	}

	@Override
	public void putValueWithFlag(String key, Object val, int flag) {
		// val must be a Map, or the cast throws ClassCastException; the flag has no effect.
		writeStringMapWithFlag(key, (Map) val, flag);
	}

	@Override
	public void putValue(String key, Object val) {
		// val must be a Map, or the cast throws ClassCastException.
		writeStringMap(key, (Map) val);
	}

}
