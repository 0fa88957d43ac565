package app.crawler;

/**
 * Files kept in the database by key (implemented by FileStore).
 */
public interface FileService {

    String makeUniqueName(String fileName);

    void saveFile(Long id, Long folderId, String fileKey, byte[] byteContent);

    boolean deleteFile(String fileKey);

    boolean exists(String fileKey);

    CrawlDataHolder readFileInfo(String fileKey);
}
