package app.crawler;

import java.util.Map;

public interface QueueConfigRegistry
{
	/**
	 * Submits a task, with an optional body, to the queue entry its resource names.
	 */
	public void submitTask(Resource resource);
	public void submitTask(Resource resource, byte[] data);
	public void submitTask(Resource resource, byte[] data, String key);
	public void purge(Resource resource);
	public TaskQueue getTaskQueue();
	public void setTaskQueue(TaskQueue taskQueue);
	public Map<String, QueueConfig> getEntries();
	public void loadQueueTables();
	/**
	 * The three trailing limits are passed as null by the table manager, so implementations must
	 * accept null.
	 */
	public void putEntry(String key, String rate, Integer bucketSize, Integer maxConcurrent, Integer minConcurrent, Integer maxQueueLength, Integer maxBurst);
	public int indexOf(QueueConfig queueConfig);
}
