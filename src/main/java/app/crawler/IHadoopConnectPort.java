package app.crawler;

/**
 * The Hadoop file store FileDownloadService asks for a downloaded file's size
 * (AppContext.getHadoopConnectPort()). No implementation exists: the Hadoop server is outside.
 */
public interface IHadoopConnectPort {

    Integer fetchFileSize(String resourceType, String fileId);
}
