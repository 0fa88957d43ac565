package app.crawler;

/**
 * File download service (implemented by FileDownloadService).
 */
public interface FileDownloadApi {

    Integer getFileSize(Long fileId);

    boolean downloadFile(Long fileId);

    String queryFiles(Long siteId, Integer offset, Integer pageSize);
}
