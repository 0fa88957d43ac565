package app.crawler;

/**
 * The Hadoop file store FileDownloadService asks for a downloaded file's size
 * (AppContext.getHadoopConnectPort()). The Hadoop server is outside; EmptyHadoopConnectPort stands in.
 */
public interface IHadoopConnectPort {

    /**
     * The result is a boxed Integer, so callers must be ready for null.
     */
    Integer fetchFileSize(String resourceType, String fileId);
}
