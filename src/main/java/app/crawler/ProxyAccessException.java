package app.crawler;

/**
 * Thrown when a proxied method cannot be called because it is not accessible.
 */
public class ProxyAccessException extends RuntimeException {

    public ProxyAccessException(IllegalAccessException cause) {
        // The message is "by " followed by the cause's text, and the cause is kept for its stack
        // trace.
        super("by " + cause.toString(), cause);
    }
}
