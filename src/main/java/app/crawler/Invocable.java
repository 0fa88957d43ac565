package app.crawler;

/**
 * Callback invoked with a variable number of arguments.
 */
public interface Invocable {

    /**
     * Arguments arrive as an array that may be empty; the return value may be null.
     */
    Object execute(Object... args);
}
