/*
 * Wraps a Jedis connection pool in typed helpers for Redis keys, counters, strings, lists, hashes
 * and sorted sets, plus a simple expiring lock. Each instance method borrows one connection
 * through getResource, issues one command and hands the connection back in a finally block. When
 * no connection can be had, the method returns a sentinel (-1, 0, false or null) or does nothing,
 * instead of throwing. Keys and values use one of three encodings: Java serialization via
 * serialize and deserialize, String.getBytes for the ByName variants, or plain Strings through
 * Jedis' String overloads. The same text gives different Redis keys under each encoding, so a
 * value must be read with the family that wrote it.
 */
package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisUtil {	
	private static final Log log = LogFactory.getLog(RedisUtil.class);
	
	/**
	 * Lock lifetime in milliseconds (60 seconds); tryLock adds it to the current time to form the
	 * expiry stamp stored as the lock's value.
	 */
	private static final int lockTimeout = 60 * 1000;
	
	/**
	 * The only state an instance holds; every call borrows a connection from it and gives that
	 * connection back before returning.
	 */
	private JedisPool pool;
	
	public RedisUtil(JedisPool pool) {
		super();
		this.pool = pool;
	}
	
	/**
	 * Logs and returns null if the pool throws. Every helper except tryLock and releaseLock checks
	 * for this null and returns its sentinel.
	 */
	public Jedis getResource() {
		Jedis res = null;
		try {
			res = pool.getResource();
		} catch(Exception e) {
			log.error("Redis errors.", e);
		}
		
		return res;
	}
	
	/**
	 * Accepts null so finally blocks can call it unconditionally; each connection borrowed through
	 * getResource comes back through here.
	 */
	public void returnResource(Jedis res) {
		if (null != res) {
			pool.returnResourceObject(res);
		}
	}
	
	/**
	 * Serializes the key first, so it only matches keys written by the Object methods, not by the
	 * ByName or String ones.
	 */
	public long expireObject(Object key, int expiry) {
		byte[] keyBytes = serialize(key);
		return expireBytes(keyBytes, expiry);
	}
	
	/**
	 * Returns Redis' EXPIRE reply (1 when a timeout was set, 0 when the key is absent), or -1 with
	 * no connection.
	 */
	public long expire(String key, int expiry) {

		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		try {
			long val = resource.expire(key, expiry);
			return val;
		} finally {
			returnResource(resource);
		}
	}
	
	public long expireBytes(byte[] keyBytes, int expiry) {

		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		try {
			long val = resource.expire(keyBytes, expiry);
			return val;
		} finally {
			returnResource(resource);
		}
	}
	
	/* Keys */
	public boolean hasKey(Object key) {
		// Each existence check is one EXISTS command; a String key found as plain text returns
		// after the first check, and other key types are checked only in serialized form.
		Jedis resource = getResource();
		if(resource == null) {
			return false;
		}
		try {
			// A String key may be stored either as plain text or as a serialized object
			boolean hasKey = false;
			if(key instanceof String) {
				String keyStr = (String)key;
				if(resource.exists(keyStr)) {
					hasKey = true;
					return true;
				}
			}
			
			byte[] keyBytes = serialize(key);
			hasKey = resource.exists(keyBytes);
			return hasKey;
		} finally {
			returnResource(resource);
		}
	}
	
	public boolean hasKeyBytes(byte[] keyBytes) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return false;
		}
		try {
			boolean hasKey = resource.exists(keyBytes);
			return hasKey;	
		} finally {
			returnResource(resource);
		}
	}
	/* Keys */
	
	/* String */
	public long increment(String key) {
		// Delegates with amount 1; Redis treats a missing key as 0, so the first call on a fresh
		// key returns 1.
		return incrementBy(key, 1);
	}
	
	public long incrementBy(String key, int amt) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		try {
			// INCRBY creates the key at 0 before adding, so incrementBy(k, 5) on a fresh key
			// returns 5.
			long val = resource.incrBy(key, amt);
			return val;
		} finally {
			returnResource(resource);
		}
	}
	
	
	public long incrementBytes(byte[] keyBytes) {
		// Byte-keyed counters are separate Redis keys from String-keyed ones unless the bytes
		// equal the String's encoding.
		return incrementBytesBy(keyBytes, 1);
	}
	
	public long incrementBytesBy(byte[] keyBytes, int amt) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		try {
			long val = resource.incrBy(keyBytes, amt);
			return val;
		} finally {
			returnResource(resource);
		}
	}
	
	public long decrement(String key) {
		return decrementBy(key, 1);
	}
	
	public long decrementBy(String key, int amt) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		try {
			// DECRBY also starts a missing key at 0, so decrementBy(k, 3) on a fresh key returns
			// -3.
			long val = resource.decrBy(key, amt);
			return val;
		} finally {
			returnResource(resource);
		}
	}
	
	public long decrementBytes(byte[] keyBytes) {
		return decrementBytesBy(keyBytes, 1);
	}
	
	public long decrementBytesBy(byte[] keyBytes, int amt) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		try {
			long val = resource.decrBy(keyBytes, amt);
			return val;
		} finally {
			returnResource(resource);
		}
	}
	
	/**
	 * Returns the count from whichever DEL ran last: when the plain key existed and was removed,
	 * its serialized twin is left in place.
	 */
	public long delete(String key) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		try {
			long val = resource.del(key);
			if(val == 0) { // might exist as serialized object
				val = resource.del(serialize(key));
			}
			return val;
		} finally {
			returnResource(resource);
		}
	}
	
	public long deleteObject(Object keyObject) {
		// Only the serialized form is removed; the same text stored through setString or
		// setObjectByName survives.
		return deleteBytes(serialize(keyObject));
	}
	public long deleteBytes(byte[] keyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		try {
			long val = resource.del(keyBytes);
			return val;
		} finally {
			returnResource(resource);
		}
	}
	
	public void setObject(Object key, Object value) {
		// Expiry -1 routes to a plain SET with no timeout.
		setBytesWithExpiry(serialize(key),serialize(value), -1);
	}
	
	public void setObjectByName(String key, Object value) {
		// Key bytes come from String.getBytes in the platform charset while the value is
		// Java-serialized, so this entry is readable only through getObjectByName.
		setBytesWithExpiry(key.getBytes(),serialize(value), -1);
	}
	
	public void setObjectWithExpiry(Object key, Object value, int expiry) {
		setBytesWithExpiry(serialize(key),serialize(value), expiry);
	}
	
	public void setObjectByNameWithExpiry(String key, Object value, int expiry) {
		setBytesWithExpiry(key.getBytes(),serialize(value), expiry);
	}
	
	public void setBytesWithExpiry(byte[] keyBytes, byte[] objectBytes, int expiry) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			// Zero or negative expiry stores with no timeout. SET also discards any timeout the
			// key already had, while SETEX replaces it.
			if(expiry > 0) {
				resource.setex(keyBytes, expiry, objectBytes);
			} else {
				resource.set(keyBytes, objectBytes);
			}
		} finally {
			returnResource(resource);
		}
	}
	
	public Object getObject(Object key) {
		// A missing key, a missing connection and an unreadable value all return null, because
		// getBytes and deserialize both map failure to null.
		byte[] res = getBytes(serialize(key));
		if(res != null) {
			return deserialize(res);
		}
		return null;
	}
	
	public Object getObjectByName(String key) {
		byte[] res = getBytes(key.getBytes());
		if(res != null) {
			return deserialize(res);
		}
		return null;
	}
	
	public byte[] getBytes(byte[] keyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			byte[] res = resource.get(keyBytes);
			return res;
		} finally {
			returnResource(resource);
		}
	}
	
	public void setString(String key, String value) {
		setStringWithExpiry(key, value, -1);
	}
	
	public void setStringWithExpiry(String key, String value, int expiry) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			// Same rule as setBytesWithExpiry: only a positive expiry uses SETEX.
			if(expiry > 0) {
				resource.setex(key, expiry, value);
			} else {
				resource.set(key, value);
			}
		} finally {
			returnResource(resource);
		}
	}
	
	public String getString(String key) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			String res = resource.get(key);
			return res;
		} finally {
			returnResource(resource);
		}
	}
	
	/* String */
	
	/* List */
	public List<Object> getList(Object key) {
		
		// Returns null, not an empty list, when the key is missing, empty or unreachable. Entries
		// that fail to deserialize appear as null elements.
		List<byte[]> rawList = getRawList(serialize(key));
		// convert
		List<Object> list = new ArrayList<Object>();
		if(rawList != null && rawList.size() > 0) {
			for(byte[] entry : rawList) {
				list.add(deserialize(entry));
			}
			return list;
		}
		return null;
	}
	
	public List<byte[]> getRawList(byte[] keyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			// End index 1000000000 takes elements 0 through that index, which covers the whole
			// list in practice; getStringList uses -1 for the same purpose.
			List<byte[]> res = resource.lrange(keyBytes, 0, 1000000000);
			return res;
		} finally {
			returnResource(resource);
		}
	}
	
	public void leftPushObjects(Object key, Object... objects) {
		
		// Each object gets its own LPUSH on a fresh connection. Pushing a, b, c therefore leaves
		// c, b, a at the head, and a failure midway leaves the earlier ones pushed.
		for(Object currObj : objects) {
			leftPushBytes(serialize(key), serialize(currObj));
		}
	}
	public void leftPushBytes(byte[] keyBytes, byte[]... objectBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			// All varargs go in one LPUSH, which also reverses them: bytes x, y end up as y, x.
			resource.lpush(keyBytes, objectBytes);
		} finally {
			returnResource(resource);
		}
	}
	
	
	public void rightPushStrings(String key, String... strings) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			// One RPUSH keeps argument order and appends after the existing elements.
			resource.rpush(key, strings);
		} finally {
			returnResource(resource);
		}
	}
	
	public List<String> getStringList(String key) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			// Range 0 to -1 is the whole list; a missing key gives an empty list here, unlike
			// getList's null.
			List<String> res = resource.lrange(key, 0, -1);
			return res;
		} finally {
			returnResource(resource);
		}
	}
	
	
	public void rightPushObject(Object key, Object object) {
		rightPushBytes(serialize(key), serialize(object));
	}
	
	public void rightPushObjects(Object key, Object... objects) {
		// Unlike leftPushObjects, this keeps order: a, b, c are appended as a, b, c, one command
		// each.
		for(Object currObj : objects) {
			rightPushBytes(serialize(key), serialize(currObj));
		}
	}
	
	public void rightPushBytes(byte[] keyBytes, byte[] object) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			resource.rpush(keyBytes, object);
		} finally {
			returnResource(resource);
		}
	}
	
	
	public Object leftPopObject(Object key) {
		// An empty list or a missing connection gives null bytes, which deserialize turns into
		// null.
		return deserialize(leftPopBytes(serialize(key)));
	}
	
	public byte[] leftPopBytes(byte[] keyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			byte[] bytes = resource.lpop(keyBytes);
			return bytes;
		} finally {
			returnResource(resource);
		}
	}
	
	public Object rightPopObject(Object key) {
		return deserialize(rightPopBytes(serialize(key)));
	}
	
	public byte[] rightPopBytes(byte[] keyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			byte[] bytes = resource.rpop(keyBytes);
			return bytes;
		} finally {
			returnResource(resource);
		}
	}
	
	public int listLength(Object key) {
		return listLengthBytes(serialize(key));
	}
	
	public int listLengthBytes(byte[] keyBytes) {

		Jedis resource = getResource();
		if(resource == null) {
			return 0;
		}
		try {
			// LLEN of a missing key is 0, the same value returned when there is no connection.
			int length = resource.llen(keyBytes).intValue();
			return length;	
		} finally {
			returnResource(resource);
		}
	}
	
	public List<Object> getObjectRange(Object key, int start, int length) {
		byte[] keyBytes = serialize(key);
		List<byte[]> rawRange = getBytesRange(keyBytes,start,length);
		// Returns null instead of an empty list when nothing is in range.
		if(rawRange != null && rawRange.size() > 0) {
			List<Object> range = new ArrayList<Object>();
			for(byte[] entry : rawRange) {
				range.add(deserialize(entry));
			}
			return range;
		}
		return null;
		
	}

	public List<byte[]> getBytesRange(byte[] keyBytes, int start, int length) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			// Converts a count into Redis' inclusive end index: start 10 with length 5 reads
			// indexes 10 to 14. Start 0 with length 0 gives end -1, which Redis reads as the last
			// element, so the whole list comes back.
			List<byte[]> rawRange = resource.lrange(keyBytes, start, start+length-1);
			return rawRange;	
		} finally {
			returnResource(resource);
		}
	}
	
	/* List */
	
	/* Map */
	public Map<String,Object> getHashWithStringKeys(Object key) {
		// Field names must be serialized Strings; any other type fails the cast with
		// ClassCastException. Byte-array map keys compare by identity, so each value is fetched
		// with the exact array taken from keySet.
		Map<byte[],byte[]> hash = toByteMapByKeyBytes(serialize(key));
		if(hash != null && hash.size() > 0) {
			Map<String,Object> map = new HashMap<String,Object>();
			for(byte[] currKey : hash.keySet()) {
				map.put((String)deserialize(currKey), deserialize(hash.get(currKey)));
			}
			return map;
		}
		return null;
	}
	
	public Map<Object,Object> getHash(Object key) {
		Map<byte[],byte[]> hash = toByteMapByKeyBytes(serialize(key));
		if(hash != null && hash.size() > 0) {
			Map<Object,Object> map = new HashMap<Object,Object>();
			for(byte[] currKey : hash.keySet()) {
				map.put(deserialize(currKey), deserialize(hash.get(currKey)));
			}
			return map;
		}
		return null;
	}
	
	public Map<String,Object> getHashByName(String key) {
		Map<byte[],byte[]> hash = toByteMapByKeyBytes(key.getBytes());
		if(hash != null && hash.size() > 0) {
			Map<String,Object> map = new HashMap<String,Object>();
			for(byte[] currKey : hash.keySet()) {
				// Field names are decoded with the platform charset, which matches the getBytes
				// used by hashSetByName.
				map.put(new String(currKey), deserialize(hash.get(currKey)));
			}
			return map;
		}
		return null;
	}
	
	/**
	 * Returns Jedis' map as it is. Callers can only look up values with the key arrays it
	 * contains, because byte[] has no content-based equals.
	 */
	public Map<byte[],byte[]> toByteMapByKeyBytes(byte[] keyBytes) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			Map<byte[],byte[]> tempMap = resource.hgetAll(keyBytes);
			return tempMap;
		} finally {
			returnResource(resource);
		}
	}
	
	public Map<String,String> getStringHash(String key) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			Map<String,String> tempMap = resource.hgetAll(key);
			return tempMap;
		} finally {
			returnResource(resource);
		}
	}
	

	public Map<byte[],byte[]> getRawHashOf(Object key) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			// Same as toByteMapByKeyBytes, except that it serializes the key itself.
			Map<byte[],byte[]> tempMap = resource.hgetAll(serialize(key));
			return tempMap;
		} finally {
			returnResource(resource);
		}
	}
	
	public void hashSet(Object key, Object hashKey, Object hashValue) {
		// Key, field and value are all serialized, so hashGet with equal objects finds the entry;
		// hashSetByName writes different field bytes for the same text.
		byte[] keyBytes = serialize(key);
		byte[] hashKeyBytes = serialize(hashKey);
		byte[] hashObjectBytes = serialize(hashValue);
		hashSetBytes(keyBytes, hashKeyBytes, hashObjectBytes);
	}
	
	public void hashSetByName(String key, String hashKey, Object hashValue) {
		byte[] keyBytes = key.getBytes();
		byte[] hashKeyBytes = hashKey.getBytes();
		byte[] hashObjectBytes = serialize(hashValue);
		hashSetBytes(keyBytes, hashKeyBytes, hashObjectBytes);
	}	
	
	public void hashSetBytes(byte[] keyBytes, byte[] hashKeyBytes, byte[] hashObjectBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			resource.hset(keyBytes, hashKeyBytes, hashObjectBytes);
		} finally {
			returnResource(resource);
		}
	}	
	
	public void hashSetString(String key, String hashKey, String hashValue) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			resource.hset(key, hashKey, hashValue);
		} finally {
			returnResource(resource);
		}
	}	
	
	public void hashSetAll(Object key, Map<Object,Object> hash) {
		// Serialization happens before a connection is borrowed, so an unserializable entry throws
		// without touching Redis.
		byte[] keyBytes = serialize(key);
		Map<byte[],byte[]> byteHash = toByteMap(hash);
		hashSetAllBytes(keyBytes, byteHash);
	}
	
	public void hashSetAllByName(String key, Map<String,Object> hash) {
		byte[] keyBytes = key.getBytes();
		Map<byte[],byte[]> byteHash = toByteMapByName(hash);
		hashSetAllBytes(keyBytes, byteHash);
	}
	
	public void hashSetAllBytes(byte[] keyBytes, Map<byte[],byte[]> byteHash) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			resource.hmset(keyBytes, byteHash);
		} finally {
			returnResource(resource);
		}
	}
	
	public void hashSetAllStrings(String key, Map<String,String> hash) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			resource.hmset(key, hash);
		} finally {
			returnResource(resource);
		}
	}
	
	
	
	public Object hashGet(Object key, Object hashKey) {
		byte[] keyBytes = serialize(key);
		byte[] hashKeyBytes = serialize(hashKey);
		byte[] hashObjectBytes = hashGetBytes(keyBytes, hashKeyBytes);
		// Returns null when the field is absent, unreachable or unreadable.
		return deserialize(hashObjectBytes);
	}
	
	public Object hashGetByName(String key, String hashKey) {
		byte[] keyBytes = key.getBytes();
		byte[] hashKeyBytes = hashKey.getBytes();
		byte[] hashObjectBytes = hashGetBytes(keyBytes, hashKeyBytes);
		return deserialize(hashObjectBytes);
	}
	
	public byte[] hashGetBytes(byte[] keyBytes, byte[] hashKeyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			byte[] hashGetResponse = resource.hget(keyBytes, hashKeyBytes);
			return hashGetResponse;
		} finally {
			returnResource(resource);
		}
	}
	
	public String hashGetString(String key, String hashKey) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			String hashGetResponse = resource.hget(key, hashKey);
			return hashGetResponse;
		} finally {
			returnResource(resource);
		}
	}
	
	/**
	 * Returns the number of fields removed, or null rather than 0 when there is no connection.
	 */
	public Long hashDelete(byte[] keyBytes, byte[]... hashKeyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			Long hashDeleteResponse = resource.hdel(keyBytes, hashKeyBytes);	
			return hashDeleteResponse;
		} finally {
			returnResource(resource);
		}
	}
	
	public Long hashDeleteStrings(String key, String... hashKeys) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			Long hashDeleteResponse = resource.hdel(key, hashKeys);
			return hashDeleteResponse;
		} finally {
			returnResource(resource);
		}
	}
	
	
	
	public Boolean hashExists(String key, String hashKey) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			Boolean hashExistsResponse = resource.hexists(key, hashKey);
			return hashExistsResponse;
		} finally {
			returnResource(resource);
		}
	}
	
	public Boolean hashExistsByName(String key, String hashKey) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			// getBytes uses the platform charset, so this matches fields written by hashSetByName,
			// whereas hashExists goes through Jedis' String overload.
			Boolean hashExistsResponse = resource.hexists(key.getBytes(), hashKey.getBytes());
			return hashExistsResponse;
		} finally {
			returnResource(resource);
		}
	}
	
	public void hashDeleteOne(String key, String hashKey) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			resource.hdel(key, hashKey);
		} finally {
			returnResource(resource);
		}
	}
	
	public void hashDeleteObject(Object key, Object hashKey) {
		byte[] keyBytes = serialize(key);
		byte[] hashKeyBytes = serialize(hashKey);
		hashDeleteBytes(keyBytes, hashKeyBytes);
	}
	
	public void hashDeleteBytes(byte[] keyBytes, byte[] hashKeyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			resource.hdel(keyBytes, hashKeyBytes);
		} finally {
			returnResource(resource);
		}
	}
	
	/* Sorted Sets */
	public void sortedSetAdd(String key, String member, double score) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			// ZADD on a member that already exists only updates its score.
			resource.zadd(key, score, member);
		} finally {
			returnResource(resource);
		}
	}
	
	public void sortedSetAddObject(Object key, Object member, double score) {
		sortedSetAddBytes(serialize(key), serialize(member), score);
	}
	
	public void sortedSetAddBytes(byte[] keyBytes, byte[] memberBytes, double score) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			resource.zadd(keyBytes, score, memberBytes);
		} finally {
			returnResource(resource);
		}
	}
	
	public Set<String> sortedSetRange(String key, int start, int length) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			// Same count-to-inclusive-end conversion as getBytesRange. Results come in ascending
			// score order, and start 0 with length 0 asks for the whole set.
			Set<String> out = resource.zrange(key, start, start+length-1);
			return out;
		} finally {
			returnResource(resource);
		}
	}
	
	public Set<String> sortedSetReverseRange(String key, int start, int length) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			// Highest scores come first; start 0 is the top-scored member.
			Set<String> out = resource.zrevrange(key, start, start+length-1);
			return out;
		} finally {
			returnResource(resource);
		}
	}
	
	
	public Set<byte[]> sortedSetRangeBytes(byte[] key, int start, int length) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			Set<byte[]> out = resource.zrange(key, start, start+length-1);
			return out;
		} finally {
			returnResource(resource);
		}
	}

	public Set<byte[]> sortedSetReverseRangeBytes(byte[] key, int start, int length) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		try {
			Set<byte[]> out = resource.zrevrange(key, start, start+length-1);
			return out;
		} finally {
			returnResource(resource);
		}
	}
	
	public long sortedSetRemoveByScore(String key, double score) {
		Jedis resource = getResource();
		if(resource == null) {
			return 0;
		}
		try {
			// Equal min and max remove only members whose score is exactly this value. The return
			// value is how many were removed, and 0 also means no connection.
			long results = resource.zremrangeByScore(key, score, score);
			return results;
		} finally {
			returnResource(resource);
		}
	}
	
	public long sortedSetRemoveByScoreBytes(byte[] keyBytes, double score) {
		Jedis resource = getResource();
		if(resource == null) {
			return 0;
		}
		try {
			long results = resource.zremrangeByScore(keyBytes, score, score);
			return results;
		} finally {
			returnResource(resource);
		}
	}
	
	/* Sorted Sets */
	
	/* Map */
	public static Map<byte[],byte[]> toByteMap(Map<Object,Object> map) {
		// An IllegalArgumentException from serialize is rethrown. Any other exception, such as the
		// NullPointerException from a null map, ends the loop and returns the entries built so
		// far.
		Map<byte[],byte[]> byteMap = new HashMap<byte[],byte[]>();
		try {
			Set<Object> keys = map.keySet();
			if(keys != null && keys.size() > 0) {
				for(Object key : keys) {
					byteMap.put(serialize(key),serialize(map.get(key)));
				}
			}				
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
		}
		return byteMap;				
	}
	
	public static Map<byte[],byte[]> toByteMapByName(Map<String,Object> map) {
		Map<byte[],byte[]> byteMap = new HashMap<byte[],byte[]>();
		try {
			Set<String> keys = map.keySet();
			if(keys != null && keys.size() > 0) {
				for(String key : keys) {
					// Keys use getBytes and values use serialization, which matches the decoding
					// in getHashByName.
					byteMap.put(key.getBytes(),serialize(map.get(key)));
				}
			}				
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
		}
		return byteMap;				
	}
	
	public static byte[] serialize(Object obj) {
		// Null maps to null rather than to a serialized null.
		if(obj == null) {
			return null;
		}
		ObjectOutputStream oout = null;
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			oout = new ObjectOutputStream(os);
			// writeObject requires obj and everything it references to be Serializable; otherwise
			// the NotSerializableException is rethrown as IllegalArgumentException.
			oout.writeObject(obj);
			byte[] out = os.toByteArray();
			return out;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/* A Generic deserialization */
	public static Object deserialize(byte[] serialized) {
		// Null in gives null out. An unreadable stream or a class missing from the classpath also
		// yields null, because the catch leaves the result unset.
		if(serialized == null) {
			return null;
		}
		ByteArrayInputStream in;
		ObjectInputStream sin = null;
		Object deserialized = null;
		try {
			in = new ByteArrayInputStream(serialized);
			sin = new ObjectInputStream(in);
			deserialized = sin.readObject();
		} catch (Exception e) {
		}
		return deserialized;
	}
	
	public void flushDb() {
		
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		try {
			// Removes every key in the connection's current database, not only keys written
			// through this class.
			resource.flushDB();
		} finally {
			returnResource(resource);
		}
	}
	
	public long dbSize() {
		
		Jedis resource = getResource();
		if(resource == null) {
			return 0;
		}
		try {
			// Counts the keys in the current database; 0 also means no connection.
			long size = resource.dbSize().longValue();
			return size;
		} finally {
			returnResource(resource);
		}
	}
	
	
	public boolean tryLock(String lockName) {
		// Borrows directly from the pool, so a pool failure throws here instead of producing a
		// sentinel.
		Jedis resource = pool.getResource();
		// The lock's value is its expiry stamp: a lock taken at time 1000 stores 61001.
		long timeout = System.currentTimeMillis() + lockTimeout + 1;
		boolean locked = false;
		try {
			// SETNX returns 1 only for the caller that created the key, and that caller owns the
			// lock.
			if (resource.setnx(lockName, String.valueOf(timeout)) == 1) {
				locked = true;
			} else {
				// A lock released meanwhile has no timeout to read: it counts as expired, and a
				// getSet that finds no lock takes it.
				String last = resource.get(lockName);
				long lastTimeout = last == null ? 0 : Long.valueOf(last);
				// A stamp in the past means the holder's 60 seconds ran out, so a takeover is
				// attempted.
				if (lastTimeout < System.currentTimeMillis()) {
					// GETSET writes the new stamp and returns the one it replaced; a match with
					// the stamp read above means no other client took over in between. Example:
					// two clients both read 500. The first GETSET gets 500 back and wins. The
					// second gets the first client's stamp and loses, though its own stamp is now
					// the stored one.
					String oldTimeout = resource.getSet(lockName, String.valueOf(timeout));
					if (oldTimeout == null || Long.valueOf(oldTimeout) == lastTimeout) {
						locked = true;
					}
				}
			}
		} finally {
			pool.returnResourceObject(resource);
		}

		return locked;
	}
	
	public void releaseLock(String lockName) {
		Jedis resource = pool.getResource();
		try {
			// A lock released meanwhile has no timeout to read, and nothing to delete.
			String timeout = resource.get(lockName);
			// Deletes only while the stamp is still in the future; an expired lock stays until a
			// later tryLock replaces it through GETSET.
			if (timeout != null && System.currentTimeMillis() < Long.valueOf(timeout)) {
				resource.del(lockName);
			}
		} finally {
			pool.returnResourceObject(resource);
		}
	}

}
