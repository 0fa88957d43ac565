package app.crawler;

/**
 * A file sent with a notice mail (NoticeDao.sendEmail).
 */
public class Attachment {

    private final String contentType;

    private final String fileName;

    private final byte[] content;

    /**
     * @param contentType the MIME type; null takes it from the file name's extension
     */
    public Attachment(String contentType, String fileName, byte[] content) {
        this.contentType = contentType;
        this.fileName = fileName;
        this.content = content;
    }

    public String getContentType() {
        if (contentType != null) {
            return contentType;
        }
        // The extension is the text after the last dot, so "report.pdf" looks up "pdf". A name
        // with no dot gives -1, and the whole name is looked up.
        return MimeTypes.getMimeType(fileName.substring(fileName.lastIndexOf('.') + 1));
    }

    public String getFileName() {
        return fileName;
    }

    public byte[] getContent() {
        return content;
    }
}
