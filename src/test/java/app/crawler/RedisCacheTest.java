/*
 * Checks the Redis-backed cache and the RedisUtil helper against a live server. A RedisCache is
 * built from a settings map, and an accessor subclass supplies the store kind that prefixes every
 * key. The string and key-value stores read and write through that cache. Further tests cover the
 * compare-and-set lock, and fields and lists. They also check that RedisUtil over a
 * single-connection pool keeps working after a failed command, a refused write or a double
 * release.
 */
package app.crawler;

import static org.junit.Assert.*;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.exceptions.JedisDataException;

/** Needs redis-server on 127.0.0.1:6379 (.ci/run starts it). */
public class RedisCacheTest {

    private CacheClient cache;
    private BaseServiceAccessor store;

    @Before
    public void setUp() {
        // If the port entry is left out, the constructor throws ServiceException, as the next test
        // checks.
        Map<String, String> conf = new HashMap<String, String>();
        conf.put("system.cache.redis.ip", "127.0.0.1");
        conf.put("system.cache.redis.port", "6379");
        cache = new RedisCache(conf);
        // The subclass only supplies the store type, and its name becomes the key prefix: toKey(7)
        // gives "LBSS>7".
        store = new BaseServiceAccessor(cache) {
            protected String getStoreType() {
                return CacheKind.LBSS.name();
            }
        };
        // The server keeps data between runs, so both test keys are deleted here and every test
        // starts with them absent.
        cache.delete(store.toKey(7));
        cache.delete(store.toKey("site"));
    }

    @Test(expected = ServiceException.class)
    public void settingsWithoutAPortAreRefused() {
        Map<String, String> conf = new HashMap<String, String>();
        conf.put("system.cache.redis.ip", "127.0.0.1");
        new RedisCache(conf);
    }

    @Test
    public void storesRoundTripThroughTheAdapters() {
        String key = store.toKey(7);
        assertEquals("LBSS>7", key);
        // After remove, contains is false and get returns null rather than throwing.
        store.getStringStore().put(key, "42");
        assertEquals("42", store.getStringStore().get(key));
        assertTrue(store.getStringStore().contains(key));
        store.getStringStore().remove(key);
        assertFalse(store.getStringStore().contains(key));
        assertNull(store.getStringStore().get(key));

        // A whole HashMap is stored and compared by equals, so its entries must be rebuilt when
        // read.
        HashMap<String, Integer> value = new HashMap<String, Integer>();
        value.put("a", 1);
        store.getKeyValueStore().put(store.toKey("site"), value);
        assertEquals(value, store.getKeyValueStore().get(store.toKey("site")));
        store.getKeyValueStore().remove(store.toKey("site"));
        assertNull(store.getKeyValueStore().get(store.toKey("site")));
    }

    @Test
    public void compareAndSetWritesOnlyWhenTheLockIsFree() {
        final String key = store.toKey("site");
        // The listener performs the actual write, and compareAndSet is expected to call it only
        // while it holds the lock.
        Envelope lock = cache.getLock(key);
        lock.setListener((k, v) -> cache.putObject(k, v));
        assertTrue(cache.compareAndSet(key, lock, "first"));
        assertEquals("first", cache.getObject(key));

        Jedis jedis = new Jedis("127.0.0.1", 6379);
        try {
            // A key + "_LK" entry holding a millisecond time one minute ahead stands for another
            // holder. compareAndSet must then return false and leave "first" in place.
            jedis.set(key + "_LK", String.valueOf(System.currentTimeMillis() + 60000));
            assertFalse(cache.compareAndSet(key, lock, "second"));
            assertEquals("first", cache.getObject(key));
        } finally {
            // The fake lock is removed in finally so the following steps, and later runs, find the
            // lock free.
            jedis.del(key + "_LK");
            jedis.close();
        }
        assertTrue(cache.compareAndSet(key, lock, "third"));
        assertEquals("third", cache.getObject(key));

        // An exception from the listener must propagate out of compareAndSet. The successful call
        // after it shows the lock was released anyway.
        lock.setListener((k, v) -> { throw new IllegalStateException(); });
        try {
            cache.compareAndSet(key, lock, "fourth");
            fail();
        } catch (IllegalStateException expected) {
        }
        lock.setListener((k, v) -> cache.putObject(k, v));
        assertTrue(cache.compareAndSet(key, lock, "fifth"));
    }

    @Test
    public void putFieldKeepsTheFieldAndCountOfKeepsTheList() {
        // Key 7 was cleared in setUp, so adding "a" and "b" makes countOf and getItems both report
        // exactly two.
        cache.putField(store.toKey("site"), "f");
        assertTrue(cache.hasField(store.toKey("site"), "f"));
        cache.add(store.toKey(7), "a", "b");
        assertEquals(2, cache.countOf(store.toKey(7)));
        assertEquals(2, cache.getItems(store.toKey(7)).size());
    }

    /** A RedisUtil over a pool of one connection, which waits a second at most for it. */
    private static RedisUtil oneConnection() {
        // With one connection in total, a connection that is not returned makes the next borrow
        // wait a second and fail, which is how the tests below detect a leak.
        JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxTotal(1);
        config.setMaxWaitMillis(1000);
        return new RedisUtil(new JedisPool(config, "127.0.0.1", 6379));
    }

    @Test
    public void aFailedCommandHandsItsConnectionBack() {
        RedisUtil util = oneConnection();
        util.setString("i27:text", "a");
        try {
            // Reading a string key as a list makes Redis reply with a type error. The getString
            // call after it only succeeds if the failed command returned its connection.
            util.getStringList("i27:text");
            fail();
        } catch (JedisDataException expected) {
        }
        assertEquals("a", util.getString("i27:text"));
        util.delete("i27:text");
    }

    @Test
    public void aValueThatCannotBeSerializedIsRefusedAndNothingIsWritten() {
        RedisUtil util = oneConnection();
        Map<String, Object> hash = new HashMap<String, Object>();
        hash.put("a", "1");
        // new Object() cannot be serialized, so both the single-object write and the hash write,
        // where only one of two entries is bad, must throw IllegalArgumentException.
        hash.put("b", new Object());
        for (Runnable write : new Runnable[] {() -> util.setObjectByName("i46:obj", new Object()),
                () -> util.hashSetAllByName("i46:hash", hash)}) {
            try {
                write.run();
                fail();
            } catch (IllegalArgumentException expected) {
            }
        }
        // Neither key exists afterwards, so even the good entry "a" of the hash was not written.
        assertFalse(util.hasKey("i46:obj") || util.hasKey("i46:hash"));
    }

    @Test
    public void releasingALockThatIsGoneHandsItsConnectionBack() {
        RedisUtil util = oneConnection();
        assertTrue(util.tryLock("i27:lock_LK"));
        // The second release finds the lock already gone. The tryLock after it succeeds only if
        // both releases gave back the single connection.
        util.releaseLock("i27:lock_LK");
        util.releaseLock("i27:lock_LK");
        assertTrue(util.tryLock("i27:lock_LK"));
        util.releaseLock("i27:lock_LK");
    }
}
