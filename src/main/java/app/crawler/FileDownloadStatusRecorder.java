/*
 * Receives progress reports from a file-save plugin for one download at a time. bind must attach
 * the status record and retry count before any save, because save dereferences the record. Each
 * report is classified as failed, completed (percentage of at least 100) or in progress. Progress
 * and completion are written to the record, while failures only raise the stored retry count up to
 * the configured limit. Every report also adds a task log entry.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_FileDownloadStatusTable;
import com.soso.plugin.FileSavePlugin;

public class FileDownloadStatusRecorder implements FileSavePlugin.FileDownloadStatusService {

    private AppContext context;

    private Crawler_FileDownloadStatusTable statusRecord;

    /**
     * Incremented by save on failure and persisted through updateRetryTimes, so it outlives a
     * single callback while bound.
     */
    private int retryCount;

    public FileDownloadStatusRecorder(AppContext context) {
        this.context = context;
    }

    public void bind(int retryCount, Crawler_FileDownloadStatusTable statusRecord) {
        this.statusRecord = statusRecord;
        this.retryCount = retryCount;
    }

    public void unbind() {
        this.statusRecord = null;
    }

    @Override
    public void save(FileSavePlugin.FileDownloadStatusBo bo) {
        int state = 0;
        FileDownloadState logState = FileDownloadState.STATUS_FILE_DOWNLOAD_DOWNLOADING;
        String selfMsg = bo.getMessage();
        // An exception forces failure and replaces the report's message with the exception's
        // toString, while the log text uses the exception's getMessage.
        if (bo.getE() != null) {
            bo.setFailure(true);
            bo.setMessage(bo.getE().toString());
            selfMsg = bo.getE().getMessage();
            LogUtil.error("File download failure, url: " + statusRecord.getCrawlUrl() + ", origin file: " + statusRecord.getOriginalFile() + ", " + selfMsg);
        } else if (bo.getPercentage() >= 100) {
            state = 1;
            logState = FileDownloadState.STATUS_FILE_DOWNLOAD_COMPLETED;
        } else {
            state = 0;
        }
        // If selfMsg is null, the log text ends in ", null".
        String logMessage = Messages.format("file.save.retry.times", Integer.valueOf(retryCount)) + ", " + selfMsg;
        // Failure can also come from the plugin setting the flag without an exception. Either way
        // the record's fields are not saved. With a limit of 3 and retryCount 2, the count becomes
        // 3 and is stored; at 3 it stays.
        if (bo.isFailure()) {
            state = -1;
            logState = FileDownloadState.STATUS_FILE_DOWNLOAD_FAILURE;
            if (retryCount < SystemConfig.getInstance().getFileDownloadRetryTimes()) {
                retryCount++;
                context.getSiteTableDao().updateRetryTimes(statusRecord.getId(), retryCount);
            }
        } else {
            statusRecord.setMessage(truncateMessage(logMessage));
            statusRecord.setPercentage(bo.getPercentage());
            statusRecord.setRate(bo.getRate());
            statusRecord.setStatus(state);
            statusRecord.setDownloadFileLength(bo.getDownloadFileLength());
            statusRecord.setFileLength(bo.getFileLength());
            context.getDaoFactory().getRecordDao().save(statusRecord);
        }
        context.getDaoFactory().getTaskDao().saveLog("DEFAULT_LOGS_SEQ", statusRecord.getOriginalFile(), TaskKind.FILE_DOWNLOAD_RETRY, logState, logMessage);
    }

    private String truncateMessage(String message) {
        // Caps stored messages at 800 characters; null and empty strings pass through unchanged.
        if (message != null && !"".equals(message) && message.length() > 800) {
            message = message.substring(0, 800);
        }
        return message;
    }
}
