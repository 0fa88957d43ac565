/*
 * Declares the cache operations, grouped by how a key's value is stored. They cover raw bytes with
 * count, size and byte totals, objects and strings (each with an overload that takes an int
 * seconds argument), string and object maps addressed by field, and item lists. For per-key
 * locking, getLock returns an Envelope that compareAndSet takes back together with the new value
 * for the same key, reporting the outcome as a boolean.
 */
package app.crawler;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * {@link CacheClient} 是缓存处理接口
 * 
 *
 */
public interface CacheClient {
  // BINARY
  void putBytes(String key, byte[] content);

  byte[] getBytes(String key);

  Date getLastModified();

  int getCount();

  int getSize();

  boolean exists(String key);

  long delete(String key);

  long getTotalBytes();

  // SYNC
  Object getObject(String key);

  void putObject(String key, Object object);

  void putObject(String key, Object object, int seconds);

  String getString(String key);

  void putString(String key, String content);

  void putString(String key, String content, int seconds);

  // MAP
  void putField(String key, String field);

  Map<String, String> getMap(String key);

  String getField(String key, String field);

  void putMap(String key, Map<String, String> map);

  void putField(String key, String field, String content);

  Map<Object, Object> getObjectMap(Object key);

  Object getObjectField(Object key, Object field);

  void putObjectMap(Object key, Map<Object, Object> map);

  void putObjectField(Object key, Object field, Object value);

  boolean hasField(String key, String field);

  /**
   * Takes any number of string values for one key in a single call.
   */
  void addStrings(String key, String... values);

  // LIST
  List<String> getList(String key);

  boolean contains(Object key);

  void add(Object key, Object... values);

  List<Object> getItems(Object key);

  long countOf(Object key);

  void putItems(Object key, List<Object> items);

  // MAP OBJECT
  Map<String, Object> getFieldMap(String key);

  Object getFieldObject(String key, String field);

  void putFieldMap(String key, Map<String, Object> map);

  void putFieldObject(String key, String field, Object value);

  boolean containsField(String key, String field);

  Envelope getLock(String key);

  boolean compareAndSet(String key, Envelope lock, Object value);

  /**
   * Field deletion comes in a byte-array form and a String form, each taking one key and any
   * number of fields and returning a Long.
   */
  Long deleteFields(byte[] key, byte[]... fields);

  Long deleteFields(String key, String... fields);

}
