package app.crawler;

import java.util.List;

/**
 * String lists by key: read, appended to, removed and checked for.
 */
public interface StringListStore {

	List<String> getList(String key);

	void pushList(String key, String... values);

	void remove(String key);

	/**
	 * Takes an Object key, while the other members take String keys.
	 */
	boolean containsObject(Object key);
}
