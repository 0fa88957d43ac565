package app.crawler;

/**
 * Thrown when the toolkit cannot compile, build or define a class or one of its members.
 */
public class ConstructorGenerationException extends Exception {

    public ConstructorGenerationException(String message) {
        super(message);
    }

    public ConstructorGenerationException(Throwable cause) {
        super("by " + cause.toString(), cause);
    }
}
