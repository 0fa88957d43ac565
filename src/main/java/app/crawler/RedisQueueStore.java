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
public class RedisQueueStore implements QueueStoreApi {

	private static final String KEY_PREFIX = "QUEUE>";

	private final JedisPool pool;
	private final RedisUtil redis;
	private final AppContext queueManager;
	private Integer retryLimit;
	private int concurrency = 15;
	private boolean running;

	/**
	 * Requires "queue.store.redis.ip" and "queue.store.redis.port", as SystemConfig.getQueueStoreRedis
	 * gives them.
	 */
	public RedisQueueStore(AppContext queueManager, Map<String, String> config) {
		if (config == null || !config.containsKey("queue.store.redis.ip"))
			throw new ServiceException("Queue store redis ip not found.");
		if (!config.containsKey("queue.store.redis.port"))
			throw new ServiceException("Queue store redis port not found.");
		this.queueManager = queueManager;
		this.pool = new JedisPool(new JedisPoolConfig(), config.get("queue.store.redis.ip"),
				Integer.parseInt(config.get("queue.store.redis.port")));
		this.redis = new RedisUtil(pool);
	}

	private String listKey(String resourceId, String queueName) {
		return KEY_PREFIX + queueName + ">" + resourceId;
	}

	@Override
	public void sendBatch(String resourceId, String queueName, List<QueueTask> tasks) {
		for (QueueTask task : tasks) {
			sendMessage(resourceId, queueName, task);
		}
	}

	@Override
	public void sendMessage(String resourceId, String queueName, QueueTask task) {
		byte[] bytes = RedisUtil.serialize(task);
		if (bytes == null) {
			throw new ServiceException("Queue task can't be serialized: " + task);
		}
		redis.rightPushBytes(RedisUtil.serialize(listKey(resourceId, queueName)), bytes);
	}

	@Override
	public List<QueueTask> receiveBatch(String resourceId, String queueName, int amount) {
		List<QueueTask> tasks = new ArrayList<QueueTask>();
		byte[] key = RedisUtil.serialize(listKey(resourceId, queueName));
		for (int i = 0; i < amount; i++) {
			byte[] bytes = redis.leftPopBytes(key);
			if (bytes == null) {
				break;
			}
			QueueTask task = (QueueTask) RedisUtil.deserialize(bytes);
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
	public Integer getRetryLimit() {
		return retryLimit;
	}

	@Override
	public void setRetryLimit(Integer retryLimit) {
		this.retryLimit = retryLimit;
	}

	@Override
	public boolean refreshEntry(String key, Long version) {
		QueueConfig queueConfig = queueManager.getConfigRegistry().getEntries().get(keyFor(key, version));
		if (queueConfig == null) {
			return false;
		}
		queueConfig.setVersion(version);
		queueConfig.setPersisted(true);
		queueManager.getConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);
		ConfigLookup.forStore(this).persist(queueConfig.getKey());
		ConsumerHub.getInstance().register(queueConfig.getKey());
		queueManager.getDispatcher().setState(version, -1);
		return true;
	}

	@Override
	public boolean addEntry(String key, Long version) {
		QueueConfig queueConfig = queueManager.getConfigRegistry().getEntries().get(keyFor(key, version));
		if (queueConfig == null) {
			QueueConfig origQueueConfig = queueManager.getConfigRegistry().getEntries().get(key);
			if (origQueueConfig == null) {
				return false;
			}
			queueConfig = origQueueConfig.copy();
			queueConfig.setVersion(version);
		} else {
			queueConfig.setPersisted(false);
		}
		queueManager.getConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);
		ConfigLookup.forStore(this).unpersist(queueConfig.getKey());
		QueueStoreRegistry.getInstance().attach(queueConfig, this);
		queueManager.getDispatcher().setState(version, 0);
		return true;
	}

	@Override
	public int pendingCount(String key, Long version) {
		QueueConfig queueConfig = queueManager.getConfigRegistry().getEntries().get(keyFor(key, version));
		if (queueConfig == null) {
			if (key == null)
				return 0;
			queueConfig = queueManager.getConfigRegistry().getEntries().get(key);
			if (queueConfig == null)
				return 0;
			queueConfig.setVersion(version);
		}
		return QueueStoreRegistry.getInstance().count(queueConfig);
	}

	private String keyFor(String key, Long version) {
		return version != null ? ">" + version : key;
	}

	@Override
	public void removeEntry(Long version) {
		queueManager.getDispatcher().remove(version);
	}

	@Override
	public QueueConfigRegistry getConfigRegistry() {
		return queueManager.getConfigRegistry();
	}

	@Override
	public int getConcurrency() {
		return concurrency;
	}

	@Override
	public void setConcurrency(int concurrency) {
		this.concurrency = concurrency;
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public boolean close() {
		pool.destroy();
		return true;
	}
}
