package app.crawler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;

/**
 * QueueStore on Redis: the tasks of each queue and resource are a Redis list of serialized
 * QueueTask objects, pushed at the tail and taken from the head.
 */
public class RedisQueueStore extends VersionedQueueStore {

	/**
	 * Lists are keyed QUEUE>queueName>resourceId; queue crawl with resource 42 gives
	 * QUEUE>crawl>42.
	 */
	private static final String KEY_PREFIX = "QUEUE>";

	private final JedisPool pool;
	private final RedisUtil redis;

	/**
	 * Requires "queue.store.redis.ip" and "queue.store.redis.port", as SystemConfig.getQueueStoreRedis
	 * gives them.
	 */
	public RedisQueueStore(AppContext queueContext, Map<String, String> config) {
		super(queueContext);
		if (config == null || !config.containsKey("queue.store.redis.ip"))
			throw new ServiceException("Queue store redis ip not found.");
		if (!config.containsKey("queue.store.redis.port"))
			throw new ServiceException("Queue store redis port not found.");
		this.pool = new JedisPool(new JedisPoolConfig(), config.get("queue.store.redis.ip"),
				Integer.parseInt(config.get("queue.store.redis.port")));
		this.redis = new RedisUtil(pool);
	}

	private String listKey(String resourceId, String queueName) {
		return KEY_PREFIX + queueName + ">" + resourceId;
	}

	@Override
	public void sendMessage(String resourceId, String queueName, QueueTask task) {
		byte[] bytes = RedisUtil.serialize(task);
		// Checked first, so nothing is pushed for a task that can't be serialized.
		if (bytes == null) {
			throw new ServiceException("Queue task can't be serialized: " + task);
		}
		// The list key is serialized as well; receiveBatch must serialize it the same way to reach
		// this list.
		redis.rightPushBytes(RedisUtil.serialize(listKey(resourceId, queueName)), bytes);
	}

	@Override
	public List<QueueTask> receiveBatch(String resourceId, String queueName, int amount) {
		List<QueueTask> tasks = new ArrayList<QueueTask>();
		byte[] key = RedisUtil.serialize(listKey(resourceId, queueName));
		for (int i = 0; i < amount; i++) {
			// Stops at the first empty pop, so a list shorter than amount returns what it had.
			byte[] bytes = redis.leftPopBytes(key);
			if (bytes == null) {
				break;
			}
			QueueTask task = (QueueTask) RedisUtil.deserialize(bytes);
			// Elements that don't deserialize are popped and not returned.
			if (task != null) {
				tasks.add(task);
			}
		}
		return tasks;
	}

	/** Redis creates a list on the first push. */
	@Override
	public boolean supportsQueue(String queueName) {
		return true;
	}

	@Override
	public boolean close() {
		// Destroys the pool, so the store can't push or pop after close.
		pool.destroy();
		return true;
	}
}
