package app.crawler;

/**
 * Thrown when the class pool cannot find a class, member or class file by name.
 */
public class TypeLookupException extends CrawlException3 {

    public TypeLookupException(String message) {
        super(message);
    }

    public TypeLookupException(String message, Exception e) {
        super(message, e);
    }
}
