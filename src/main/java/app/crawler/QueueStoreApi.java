package app.crawler;

import java.util.List;

/**
 * Store of queued tasks behind the task queues of queue.xml: rows in the JDO table
 * (JdoQueueStore), Redis lists (RedisQueueStore) or ActiveMQ queues (ActiveMqQueueStore).
 */
public interface QueueStoreApi {

    void sendBatch(String resourceId, String queueName, List<QueueTask> tasks);

    void sendMessage(String resourceId, String queueName, QueueTask task);

    /**
     * Takes up to amount tasks of the queue; fewer or none when it holds less.
     */
    List<QueueTask> receiveBatch(String resourceId, String queueName, int amount);

    boolean supportsQueue(String queueName);

    Integer getRetryLimit();

    void setRetryLimit(Integer retryLimit);

    boolean refreshEntry(String key, Long version);

    boolean addEntry(String key, Long version);

    int pendingCount(String key, Long version);

    void removeEntry(Long version);

    QueueConfigRegistry getConfigRegistry();

    /**
     * QueueRuntime uses this, raised to at least 1, as both worker pool size and batch size.
     */
    int getConcurrency();

    void setConcurrency(int concurrency);

    boolean isRunning();

    void setRunning(boolean running);

    boolean close();
}
