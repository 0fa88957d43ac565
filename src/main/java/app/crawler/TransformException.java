package app.crawler;

/**
 * Thrown when a method's bytecode is malformed or cannot be rewritten.
 */
public class TransformException extends Exception {

    public TransformException(String message) {
        super(message);
    }

    /**
     * Uses the cause's message as its own and chains the cause.
     */
    public TransformException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
