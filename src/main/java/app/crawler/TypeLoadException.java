package app.crawler;

/**
 * Thrown when a class named by an annotation member is found but cannot be linked.
 */
public class TypeLoadException extends Error {

    public TypeLoadException(String className, Throwable cause) {
        // The message is "cannot load " plus the class name, and the cause is chained.
        super("cannot load " + className, cause);
    }
}
