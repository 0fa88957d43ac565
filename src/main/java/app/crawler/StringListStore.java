package app.crawler;

import java.util.List;

/**
 * Store keyed by string lists, with a counter step and a check for a key.
 */
public interface StringListStore {

	List<String> getList(String key);

	void pushList(String key, String... newConfig);

	void incrementCounter(String key);

	boolean containsObject(Object key);
}
