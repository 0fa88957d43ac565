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
	
	private static final int lockTimeout = 60 * 1000;
	
	private JedisPool pool;
	
	public RedisUtil(JedisPool pool) {
		super();
		this.pool = pool;
	}
	
	public Jedis getResource() {
		Jedis res = null;
		try {
			res = pool.getResource();
		} catch(Exception e) {
			log.error("Redis errors.", e);
		}
		
		return res;
	}
	
	public void returnResource(Jedis res) {
		if (null != res) {
			pool.returnResourceObject(res);
		}
	}
	
	public long expireObject(Object key, int expiry) {
		byte[] keyBytes = serialize(key);
		return expireBytes(keyBytes, expiry);
	}
	
	public long expire(String key, int expiry) {

		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		long val = resource.expire(key, expiry);
		returnResource(resource);
		
		return val;
	}
	
	public long expireBytes(byte[] keyBytes, int expiry) {

		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		long val = resource.expire(keyBytes, expiry);
		returnResource(resource);
		
		return val;
	}
	
	/* Keys */
	public boolean hasKey(Object key) {
		Jedis resource = getResource();
		if(resource == null) {
			return false;
		}
		// A String key may be stored either as plain text or as a serialized object
		boolean hasKey = false;
		if(key instanceof String) {
			String keyStr = (String)key;
			if(resource.exists(keyStr)) {
				hasKey = true;
				returnResource(resource);
				return true;
			}
		}
		
		byte[] keyBytes = serialize(key);
		hasKey = resource.exists(keyBytes);
		returnResource(resource);
		
		return hasKey;
	}
	
	public boolean hasKeyBytes(byte[] keyBytes) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return false;
		}
		
		boolean hasKey = resource.exists(keyBytes);
		returnResource(resource);
		
		return hasKey;	
	}
	/* Keys */
	
	/* String */
	public long increment(String key) {
		return incrementBy(key, 1);
	}
	
	public long incrementBy(String key, int amt) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		
		long val = resource.incrBy(key, amt);
		
		returnResource(resource);
		
		return val;
	}
	
	
	public long incrementBytes(byte[] keyBytes) {
		return incrementBytesBy(keyBytes, 1);
	}
	
	public long incrementBytesBy(byte[] keyBytes, int amt) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		
		long val = resource.incrBy(keyBytes, amt);
		
		returnResource(resource);
		
		return val;
	}
	
	public long decrement(String key) {
		return decrementBy(key, 1);
	}
	
	public long decrementBy(String key, int amt) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		
		long val = resource.decrBy(key, amt);
		
		returnResource(resource);
		
		return val;
	}
	
	public long decrementBytes(byte[] keyBytes) {
		return decrementBytesBy(keyBytes, 1);
	}
	
	public long decrementBytesBy(byte[] keyBytes, int amt) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		
		long val = resource.decrBy(keyBytes, amt);
		
		returnResource(resource);
		
		return val;
	}
	
	public long delete(String key) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		long val = resource.del(key);
		if(val == 0) { // might exist as serialized object
			val = resource.del(serialize(key));
		}
		returnResource(resource);
		
		return val;
	}
	
	public long deleteObject(Object keyObject) {
		return deleteBytes(serialize(keyObject));
	}
	public long deleteBytes(byte[] keyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return -1;
		}
		long val = resource.del(keyBytes);
		returnResource(resource);
		
		return val;
	}
	
	public void setObject(Object key, Object value) {
		setBytesWithExpiry(serialize(key),serialize(value), -1);
	}
	
	public void setObjectByName(String key, Object value) {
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
		if(expiry > 0) {
			resource.setex(keyBytes, expiry, objectBytes);
		} else {
			resource.set(keyBytes, objectBytes);
		}
		returnResource(resource);
	}
	
	public Object getObject(Object key) {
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
		byte[] res = resource.get(keyBytes);
		returnResource(resource);
		return res;
	}
	
	public void setString(String key, String value) {
		setStringWithExpiry(key, value, -1);
	}
	
	public void setStringWithExpiry(String key, String value, int expiry) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		if(expiry > 0) {
			resource.setex(key, expiry, value);
		} else {
			resource.set(key, value);
		}
		returnResource(resource);
	}
	
	public String getString(String key) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		String res = resource.get(key);
		returnResource(resource);
		return res;
	}
	
	/* String */
	
	/* List */
	public List<Object> getList(Object key) {
		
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
		
		List<byte[]> res = resource.lrange(keyBytes, 0, 1000000000);
		returnResource(resource);
		return res;
	}
	
	public void leftPushObjects(Object key, Object... objects) {
		
		for(Object currObj : objects) {
			leftPushBytes(serialize(key), serialize(currObj));
		}
	}
	public void leftPushBytes(byte[] keyBytes, byte[]... objectBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		resource.lpush(keyBytes, objectBytes);
		returnResource(resource);
	}
	
	
	public void rightPushStrings(String key, String... strings) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		resource.rpush(key, strings);
		returnResource(resource);
	}
	
	public List<String> getStringList(String key) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		List<String> res = resource.lrange(key, 0, -1);
		returnResource(resource);
		return res;
	}
	
	
	public void rightPushObject(Object key, Object object) {
		rightPushBytes(serialize(key), serialize(object));
	}
	
	public void rightPushObjects(Object key, Object... objects) {
		for(Object currObj : objects) {
			rightPushBytes(serialize(key), serialize(currObj));
		}
	}
	
	public void rightPushBytes(byte[] keyBytes, byte[] object) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		resource.rpush(keyBytes, object);
		returnResource(resource);
	}
	
	
	public Object leftPopObject(Object key) {
		return deserialize(leftPopBytes(serialize(key)));
	}
	
	public byte[] leftPopBytes(byte[] keyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		byte[] bytes = resource.lpop(keyBytes);
		returnResource(resource);
		return bytes;
	}
	
	public Object rightPopObject(Object key) {
		return deserialize(rightPopBytes(serialize(key)));
	}
	
	public byte[] rightPopBytes(byte[] keyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		byte[] bytes = resource.rpop(keyBytes);
		returnResource(resource);
		return bytes;
	}
	
	public int listLength(Object key) {
		return listLengthBytes(serialize(key));
	}
	
	public int listLengthBytes(byte[] keyBytes) {

		Jedis resource = getResource();
		if(resource == null) {
			return 0;
		}
		
		int length = resource.llen(keyBytes).intValue();
		returnResource(resource);
		
		return length;	
	}
	
	public List<Object> getObjectRange(Object key, int start, int length) {
		byte[] keyBytes = serialize(key);
		List<byte[]> rawRange = getBytesRange(keyBytes,start,length);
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
		List<byte[]> rawRange = resource.lrange(keyBytes, start, start+length-1);
		returnResource(resource);
		
		return rawRange;	
		
	}
	
	/* List */
	
	/* Map */
	public Map<String,Object> getHashWithStringKeys(Object key) {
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
				map.put(new String(currKey), deserialize(hash.get(currKey)));
			}
			return map;
		}
		return null;
	}
	
	public Map<byte[],byte[]> toByteMapByKeyBytes(byte[] keyBytes) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		
		Map<byte[],byte[]> tempMap = resource.hgetAll(keyBytes);
		returnResource(resource);
	
		return tempMap;
	}
	
	public Map<String,String> getStringHash(String key) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		
		Map<String,String> tempMap = resource.hgetAll(key);
		returnResource(resource);
	
		return tempMap;
	}
	

	public Map<byte[],byte[]> getRawHashOf(Object key) {
		
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		
		Map<byte[],byte[]> tempMap = resource.hgetAll(serialize(key));
		returnResource(resource);
	
		return tempMap;
	}
	
	public void hashSet(Object key, Object hashKey, Object hashValue) {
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
		resource.hset(keyBytes, hashKeyBytes, hashObjectBytes);
		returnResource(resource);
	}	
	
	public void hashSetString(String key, String hashKey, String hashValue) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		resource.hset(key, hashKey, hashValue);
		returnResource(resource);
	}	
	
	public void hashSetAll(Object key, Map<Object,Object> hash) {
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
		resource.hmset(keyBytes, byteHash);
		returnResource(resource);
	}
	
	public void hashSetAllStrings(String key, Map<String,String> byteHash) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		resource.hmset(key, byteHash);
		returnResource(resource);
	}
	
	
	
	public Object hashGet(Object key, Object hashKey) {
		byte[] keyBytes = serialize(key);
		byte[] hashKeyBytes = serialize(hashKey);
		byte[] hashObjectBytes = hashGetBytes(keyBytes, hashKeyBytes);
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
		byte[] hashGetResponse = resource.hget(keyBytes, hashKeyBytes);
		returnResource(resource);
		return hashGetResponse;
	}
	
	public String hashGetString(String key, String hashKey) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		String hashGetResponse = resource.hget(key, hashKey);
		returnResource(resource);
		return hashGetResponse;
	}
	
	public Long hashDelete(byte[] keyBytes, byte[]... hashKeyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		Long hashDeleteResponse = resource.hdel(keyBytes, hashKeyBytes);	
		returnResource(resource);
		return hashDeleteResponse;
	}
	
	public Long hashDeleteStrings(String key, String... hashKeyBytes) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		Long hashDeleteResponse = resource.hdel(key, hashKeyBytes);
		returnResource(resource);
		return hashDeleteResponse;
	}
	
	
	
	public Boolean hashExists(String key, String hashKey) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		Boolean hashExistsResponse = resource.hexists(key, hashKey);
		returnResource(resource);
		return hashExistsResponse;
	}
	
	public Boolean hashExistsByName(String key, String hashKey) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		Boolean hashExistsResponse = resource.hexists(key.getBytes(), hashKey.getBytes());
		returnResource(resource);
		return hashExistsResponse;
	}
	
	public void hashDeleteOne(String key, String hashKey) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		resource.hdel(key, hashKey);
		returnResource(resource);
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
		resource.hdel(keyBytes, hashKeyBytes);
		returnResource(resource);
	}
	
	/* Sorted Sets */
	public void sortedSetAdd(String key, String member, double score) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		resource.zadd(key, score, member);
		returnResource(resource);
	}
	
	public void sortedSetAddObject(Object key, Object member, double score) {
		sortedSetAddBytes(serialize(key), serialize(member), score);
	}
	
	public void sortedSetAddBytes(byte[] keyBytes, byte[] memberBytes, double score) {
		Jedis resource = getResource();
		if(resource == null) {
			return;
		}
		resource.zadd(keyBytes, score, memberBytes);
		returnResource(resource);
	}
	
	public Set<String> sortedSetRange(String key, int start, int length) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		Set<String> out = resource.zrange(key, start, start+length-1);
		returnResource(resource);
		return out;
	}
	
	public Set<String> sortedSetReverseRange(String key, int start, int length) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		Set<String> out = resource.zrevrange(key, start, start+length-1);
		returnResource(resource);
		return out;
	}
	
	
	public Set<byte[]> sortedSetRangeBytes(byte[] key, int start, int length) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		Set<byte[]> out = resource.zrange(key, start, start+length-1);
		returnResource(resource);
		return out;
	}

	public Set<byte[]> sortedSetReverseRangeBytes(byte[] key, int start, int length) {
		Jedis resource = getResource();
		if(resource == null) {
			return null;
		}
		Set<byte[]> out = resource.zrevrange(key, start, start+length-1);
		returnResource(resource);
		return out;
	}
	
	public long sortedSetRemoveByScore(String keyBytes, double score) {
		Jedis resource = getResource();
		if(resource == null) {
			return 0;
		}
		long results = resource.zremrangeByScore(keyBytes, score, score);
		returnResource(resource);
		return results;
	}
	
	public long sortedSetRemoveByScoreBytes(byte[] keyBytes, double score) {
		Jedis resource = getResource();
		if(resource == null) {
			return 0;
		}
		long results = resource.zremrangeByScore(keyBytes, score, score);
		returnResource(resource);
		return results;
	}
	
	/* Sorted Sets */
	
	/* Map */
	public static Map<byte[],byte[]> toByteMap(Map<Object,Object> map) {
		Map<byte[],byte[]> byteMap = new HashMap<byte[],byte[]>();
		try {
			Set<Object> keys = map.keySet();
			if(keys != null && keys.size() > 0) {
				for(Object key : keys) {
					byteMap.put(serialize(key),serialize(map.get(key)));
				}
			}				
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
					byteMap.put(key.getBytes(),serialize(map.get(key)));
				}
			}				
		} catch (Exception e) {
		}
		return byteMap;				
	}
	
	public static byte[] serialize(Object obj) {
		if(obj == null) {
			return null;
		}
		ObjectOutputStream oout = null;
		ByteArrayOutputStream os = null;
		try {
			os = new ByteArrayOutputStream();
			oout = new ObjectOutputStream(os);
			oout.writeObject(obj);
			byte[] out = os.toByteArray();
			return out;
		} catch (Exception e) {
		}
		return null;
	}
	
	/* A Generic deserialization */
	public static Object deserialize(byte[] serialized) {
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
		
		resource.flushDB();
		returnResource(resource);
		
	}
	
	public long dbSize() {
		
		Jedis resource = getResource();
		if(resource == null) {
			return 0;
		}
		
		long size = resource.dbSize().longValue();
		returnResource(resource);
		return size;
	
	}
	
	
	public boolean tryLock(String lockName) {
		Jedis resource = pool.getResource();
		long timeout = System.currentTimeMillis() + lockTimeout + 1;
		boolean locked = false;
		if (resource.setnx(lockName, String.valueOf(timeout)) == 1) {
			locked = true;
		} else {
			long lastTimeout = Long.valueOf(resource.get(lockName));
			if (lastTimeout < System.currentTimeMillis()) {
				long oldTimeout = Long.valueOf(resource.getSet(lockName, String.valueOf(timeout)));
				if (oldTimeout == lastTimeout) {
					locked = true;
				}
			}
		}
		pool.returnResourceObject(resource);

		return locked;
	}
	
	public void releaseLock(String lockName) {
		Jedis resource = pool.getResource();
		long timeout = Long.valueOf(resource.get(lockName));
		if (System.currentTimeMillis() < timeout) {
			resource.del(lockName);
		}
		pool.returnResourceObject(resource);
	}

}
