package app.crawler;

import java.util.List;

/**
 * The store-independent part of a QueueStoreApi: the retry limit, concurrency and running flag,
 * and the versioned queue entries kept in the context's queue config registry. The stores
 * (ActiveMqQueueStore on ActiveMQ, RedisQueueStore) add sending and receiving.
 */
public abstract class VersionedQueueStore implements QueueStoreApi
{
	private Integer retryLimit;

	private int concurrency = 15;
	private AppContext queueContext;
	private boolean running;

	protected VersionedQueueStore(AppContext queueContext)
	{
		this.queueContext = queueContext;
	}

	/**
	 * Sends a list of tasks to the queue.
	 */
	@Override
	public void sendBatch(String resourceId, String queueName, List<QueueTask> tasks)
	{
		// Sends one task at a time in list order; an empty list sends nothing, and a failing send
		// stops the loop with earlier tasks already sent.
		for (QueueTask task : tasks)
		{
			sendMessage(resourceId, queueName, task);
		}
	}

	@Override
	public Integer getRetryLimit()
	{
		return retryLimit;
	}

	@Override
	public void setRetryLimit(Integer retryLimit)
	{
		this.retryLimit = retryLimit;
	}

	@Override
	public boolean refreshEntry(String key, Long version)
	{
		// With a version, lookup goes by the ">"-prefixed key, ignoring key.
		String key2 = keyFor(key, version);

		QueueConfig queueConfig = queueContext.getConfigRegistry().getEntries().get(key2);
		if (queueConfig == null)
		{
			// No copy of the base entry is made here, unlike addEntry; a missing entry just
			// returns false.
			return false;
		}

		// Marks the entry persisted, and re-puts it under its current key.
		queueConfig.setVersion(version);
		queueConfig.setPersisted(true);

		queueContext.getConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);
		QueueRuntime.forStore(this).persist(queueConfig.getKey());

		ConsumerHub.getInstance().register(queueConfig.getKey());

		// State -1 follows a refresh; addEntry uses 0.
		queueContext.getConsumerHub().setState(version, -1);

		return true;
	}

	/**
	 * The version is needed to generate the key.
	 *
	 * @return false if the original queue was not found.
	 */
	@Override
	public boolean addEntry(String key, Long version)
	{
		String key2 = keyFor(key, version);

		// Reuses an existing versioned entry; otherwise copies the base entry so the base keeps
		// its own key.
		QueueConfig queueConfig = queueContext.getConfigRegistry().getEntries().get(key2);
		if (queueConfig == null)
		{
			QueueConfig origQueueConfig = queueContext.getConfigRegistry().getEntries().get(key);
			if (origQueueConfig == null)
			{
				return false;
			}

			// Only reached with a version: with a null version key2 equals key, so a missing key2
			// means the base is missing too and false was returned.
			queueConfig = origQueueConfig.copy();
			queueConfig.setVersion(version);
		}
		else
		{
			// An existing entry is reset to unpersisted before being stored again.
			queueConfig.setPersisted(false);
		}

		// Map put replaces any entry already stored under that key.
		queueContext.getConfigRegistry().getEntries().put(queueConfig.getKey(), queueConfig);

		QueueRuntime.forStore(this).unpersist(queueConfig.getKey());

		QueueStoreRegistry.getInstance().attach(queueConfig, this);

		queueContext.getConsumerHub().setState(version, 0);

		return true;
	}

	@Override
	public int pendingCount(String key, Long version)
	{
		String key2 = keyFor(key, version);
		QueueConfig queueConfig = queueContext.getConfigRegistry().getEntries().get(key2);
		if (queueConfig == null)
		{
			// Returns 0 instead of failing when neither the versioned nor the base entry exists.
			if (key == null)
				return 0;

			// Reached only with a non-null version, since otherwise key2 is key and this lookup
			// repeats the one that failed.
			queueConfig = queueContext.getConfigRegistry().getEntries().get(key);
			if (queueConfig == null)
				return 0;

			// A copy of the base entry takes the versioned key; the base entry keeps its own.
			queueConfig = queueConfig.copy();
			queueConfig.setVersion(version);
		}

		// The copy is never stored in the registry; it only serves to count the versioned queue.
		return QueueStoreRegistry.getInstance().count(queueConfig);
	}

	/**
	 * Returns the key derived from the version, or the given key if there is no version.
	 */
	private String keyFor(String key, Long version)
	{
		// Version 42 gives ">42" and ignores key; a null version returns key unchanged, null
		// included.
		String key2 = key;
		if (version != null)
		{
			key2 = ">" + version;
		}
		return key2;
	}

	@Override
	public void removeEntry(Long version)
	{
		// Only the consumer hub forgets the version; the registry entry added by addEntry stays.
		queueContext.getConsumerHub().remove(version);
	}

	@Override
	public QueueConfigRegistry getConfigRegistry()
	{
		return queueContext.getConfigRegistry();
	}

	@Override
	public int getConcurrency()
	{
		return concurrency;
	}

	@Override
	public void setConcurrency(int concurrency)
	{
		this.concurrency = concurrency;
	}

	@Override
	public boolean isRunning()
	{
		// Only a flag; setting it starts or stops nothing in this class.
		return running;
	}

	@Override
	public void setRunning(boolean running)
	{
		this.running = running;
	}
}
