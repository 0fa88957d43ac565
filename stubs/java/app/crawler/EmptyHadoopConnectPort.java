package app.crawler;

/**
 * Stand-in for the Hadoop file store that downloaded files go to, which is outside this program:
 * it holds no files, so every file's size is 0.
 */
public class EmptyHadoopConnectPort implements IHadoopConnectPort {

    @Override
    public Integer fetchFileSize(String resourceType, String fileId) {
        return 0;
    }
}
