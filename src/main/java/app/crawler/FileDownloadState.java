package app.crawler;

/**
 * States written to the task log: of a file download (FileDownloadStatusRecorder) and of a crawl
 * run (CrawlTaskRunner).
 */
public enum FileDownloadState {
    STATUS_FILE_DOWNLOAD_DOWNLOADING,
    STATUS_FILE_DOWNLOAD_COMPLETED,
    STATUS_FILE_DOWNLOAD_FAILURE,
    /**
     * SUCCESS and FAILURE are the crawl-run states; the other three belong to file downloads.
     */
    SUCCESS,
    FAILURE
}
