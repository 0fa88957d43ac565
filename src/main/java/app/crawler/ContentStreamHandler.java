package app.crawler;

/**
 * Front end of a charset detector (the role of jchardet's nsICharsetDetector): a listener told
 * the charset, a feed that returns true once it is decided, and a finish.
 */
public interface ContentStreamHandler {

    void setListener(CharsetListener listener);

    /**
     * Returns true once the charset is decided; after that, more bytes need not be fed.
     */
    boolean feed(byte[] b, int read, boolean dontFeed);

    void finishStream();
}
