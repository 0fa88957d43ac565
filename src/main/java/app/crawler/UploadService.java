package app.crawler;

/**
 * Keeps a file uploaded through UploadServlet (other than a plug-in) in the file storage, as
 * PluginLoader keeps plug-in jars: under "upload/&lt;siteId&gt;/" for a site's file, "upload/"
 * when no site is given. Returns where it is kept, in PluginLoader's "file/&lt;stored name&gt;" form.
 */
public class UploadService {

    private AppContext context;

    public UploadService(AppContext context) {
        this.context = context;
    }

    public String saveFile(String fileName, byte[] content, Long siteId) {
        FileService fileService = context.getStorage();
        // Site 7 and "a.png" give "upload/7/a.png". With no site, the path is "upload/a.png".
        String basePath = "upload/" + (siteId == null ? "" : siteId + "/") + fileName;
        // The stored and returned name is the one from makeUniqueName, not basePath.
        String storeFilename = fileService.makeUniqueName(basePath);
        // Two fresh ids are passed on every save.
        fileService.saveFile(IdGenerator.nextId(), IdGenerator.nextId(), storeFilename, content);
        return "file/" + storeFilename;
    }
}
