package app.crawler;

/**
 * Thrown when the toolkit cannot compile, build or define a class or one of its members.
 */
public class CannotCompileException extends Exception {

    public CannotCompileException(String message) {
        super(message);
    }

    public CannotCompileException(Throwable cause) {
        // The message names the cause, and the cause is kept for chaining.
        super("by " + cause.toString(), cause);
    }
}
