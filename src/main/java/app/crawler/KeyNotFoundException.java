package app.crawler;

/**
 * The public key is missing or can't be read.
 */
public class KeyNotFoundException extends CrawlRuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Both arguments go to CrawlRuntimeException unchanged.
     */
    public KeyNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }
}
