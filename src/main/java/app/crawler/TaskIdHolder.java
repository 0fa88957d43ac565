/*
 * Keeps, per thread, the most recent id generated for each of six task kinds. getInstance returns
 * the calling thread's own holder. generateTaskId stores a fresh id from IdGenerator in the slot
 * for a kind, getTaskId reads it back, and resetTaskIds clears every slot. Because the state lives
 * in each thread's instance, ids generated on one thread are not visible from another.
 */
package app.crawler;

/**
 * 按线程保存各类任务的当前任务ID
 */
public class TaskIdHolder {
    //数据抓取
    private Long dataCrawlId;
    //数据部署
    private Long dataDeployId;
    //文件下载
    private Long fileDownloadId;
    //数据抓取重试
    private Long dataCrawlRetryId;
    //数据部署重试
    private Long dataDeployRetryId;
    //文件下载重试
    private Long fileDownloadRetryId;
    //每个线程的实例
    private static ThreadLocal<TaskIdHolder> threadInstance;

    private TaskIdHolder() {

    }

    /**
     * 获取当前线程的实例
     */
    public static TaskIdHolder getInstance() {
        // The ThreadLocal is created on the first call. After that, get() builds a new holder
        // through initialValue the first time each thread asks.
        if (threadInstance == null) {
            threadInstance = new ThreadLocal<TaskIdHolder>() {
                protected TaskIdHolder createInstance() {
                    return new TaskIdHolder();
                }

                @Override
                protected TaskIdHolder initialValue() {
                    return createInstance();
                }
            };
        }
        return threadInstance.get();
    }

    /**
     * Returns null both for a kind never generated (or reset) on this thread and for any kind
     * outside the six handled.
     */
    public Long getTaskId(TaskKind taskType) {
        if (taskType == TaskKind.DATA_CRAWL) {
            return dataCrawlId;
        } else if (taskType == TaskKind.DATA_DEPLOY) {
            return dataDeployId;
        } else if (taskType == TaskKind.FILE_DOWNLOAD) {
            return fileDownloadId;
        } else if (taskType == TaskKind.DATA_CRAWL_RETRY) {
            return dataCrawlRetryId;
        } else if (taskType == TaskKind.DATA_DEPLOY_RETRY) {
            return dataDeployRetryId;
        } else if (taskType == TaskKind.FILE_DOWNLOAD_RETRY) {
            return fileDownloadRetryId;
        } else {
            return null;
        }
    }

    /**
     * Each call overwrites the previous id for that kind. A kind outside the six returns null and
     * changes nothing.
     */
    public Long generateTaskId(TaskKind taskType) {
        if (taskType == TaskKind.DATA_CRAWL) {
            dataCrawlId = IdGenerator.nextId();
            return dataCrawlId;
        } else if (taskType == TaskKind.DATA_DEPLOY) {
            dataDeployId = IdGenerator.nextId();
            return dataDeployId;
        } else if (taskType == TaskKind.FILE_DOWNLOAD) {
            fileDownloadId = IdGenerator.nextId();
            return fileDownloadId;
        } else if (taskType == TaskKind.DATA_CRAWL_RETRY) {
            dataCrawlRetryId = IdGenerator.nextId();
            return dataCrawlRetryId;
        } else if (taskType == TaskKind.DATA_DEPLOY_RETRY) {
            dataDeployRetryId = IdGenerator.nextId();
            return dataDeployRetryId;
        } else if (taskType == TaskKind.FILE_DOWNLOAD_RETRY) {
            fileDownloadRetryId = IdGenerator.nextId();
            return fileDownloadRetryId;
        } else {
            return null;
        }
    }

    /**
     * 清空所有任务ID
     */
    public void resetTaskIds() {
        dataCrawlId = null;
        dataDeployId = null;
        fileDownloadId = null;
        dataCrawlRetryId = null;
        dataDeployRetryId = null;
        fileDownloadRetryId = null;
    }

}
