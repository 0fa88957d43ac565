package app.crawler;

import java.net.URLConnection;

/**
 * MIME types of file extensions, from the JDK's file name map.
 */
public final class MimeTypes {

    private MimeTypes() {
    }

    /** The MIME type for the extension; application/octet-stream when it is unknown. */
    public static String getMimeType(String extension) {
        String type = URLConnection.guessContentTypeFromName("file." + extension);
        return type == null ? "application/octet-stream" : type;
    }
}
