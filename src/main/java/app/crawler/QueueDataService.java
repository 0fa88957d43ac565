package app.crawler;

/**
 * The component type of ComponentRegistry's queueDataService slot: the crawled data of one queue
 * (a site's data rows), which QueueService exports as crawlQueueService.
 */
public interface QueueDataService {

    /** One page of a queue's data as JSON; crawlDataVo is the query as a JSON object. */
    String queryData(String crawlDataVo);

    /**
     * The number of data rows the queue holds; the queue id is the site id those rows carry.
     */
    Integer countData(Long queueId);

    /** Whether statistics were kept for the queue. */
    Boolean statisticData(Long queueId);

    /** One data row as JSON, null when there is none. */
    String detailData(Long dataId);

    /** Deletes the given rows of the queue; rows of another queue are left alone. */
    Boolean removeData(Long queueId, Long[] dataIds);

    /** Deletes every data row of the queue. */
    Boolean removeById(Long queueId);

    /** Runs the deploy applicateId on every data row of the queue. */
    String deployData(Long applicateId, Long queueId);
}
