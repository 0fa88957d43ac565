/*
 * Declares a store of maps, each found by a top-level key, in three kinds: string-to-string
 * settings, maps with object keys and values, and string-keyed maps of objects. Each kind can load
 * or save a whole map and get or set one entry. Settings and named maps also have an existence
 * check, and only settings can remove an entry.
 */
package app.crawler;

import java.util.Map;

/**
 * K-V 存储
 */
public interface KvStore extends Store<Map<String, String>> {
	public Map<String, String> loadSettings(String key);

	public String getSetting(String key, String property);

	public void saveSettings(String key, Map<String, String> settings);

	public void setSetting(String key, String property, String value);

	public boolean hasSetting(String key, String property);

	public void removeSetting(String key, String property);

	public Map<Object, Object> loadObjectMap(Object key);

	public Object getObjectEntry(Object key, Object entryKey);

	public void saveObjectMap(Object key, Map<Object, Object> settings);

	public void setObjectEntry(Object key, Object entryKey, Object value);

	public Map<String, Object> loadNamedMap(String key);

	public Object getNamedValue(String key, String entryKey);

	public void saveNamedMap(String key, Map<String, Object> settings);

	public void putNamedValue(String key, String entryKey, Object value);

	public boolean hasNamedValue(String key, String entryKey);

}
