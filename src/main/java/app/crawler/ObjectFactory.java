package app.crawler;

/**
 * Makes an object of a loaded class for an item of the given type.
 */
public interface ObjectFactory {

    /**
     * Any exception thrown while making the object passes straight to the caller.
     */
    Object create(Class clazz, String itemType) throws Exception;
}
