package app.crawler;

import java.io.IOException;

/**
 * Makes an object of the named class for an item of the given type.
 */
public interface InstanceLoader {

    /**
     * className names the class to make; itemType is the item type it serves.
     */
    Object loadInstance(String className, String itemType) throws IOException;
}
