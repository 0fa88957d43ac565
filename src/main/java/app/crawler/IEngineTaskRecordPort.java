package app.crawler;

/**
 * The task records of the engine that runs crawl tasks, which TaskRecordService saves and reads
 * (AppContext.getTaskRecordPort()). No implementation exists: the engine is outside.
 */
public interface IEngineTaskRecordPort {

    /** Stores one run of a crawl task and returns the record's id. */
    Long saveRecord(Long siteId, Long taskId, Integer status, Integer code, Integer messageStatus,
            Integer messageCode, Long useTimes);

    /** The task records of a crawler as JSON. */
    String queryRecord(Long crawlerId);
}
