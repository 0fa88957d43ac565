/*
 * Keeps field-to-object maps under string keys, adding single-field fetch, store, contains and
 * delete to BaseStore.
 */
package app.crawler;

import java.util.Map;

public interface ObjectStore extends BaseStore<Map<String, Object>> {

	Object fetch(String key, String field);

	void store(String key, String field, Object obj);

	boolean contains(String key, String field);

	Long deleteFields(String key, String... objs);

	Long deleteFields(byte[] key, byte[]... strs);
}
