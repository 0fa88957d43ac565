package app.crawler;

/**
 * Removes a stored record of a resource: the row of the class by id, with its counter of the
 * resource type under the key.
 */
public interface DataAccess {

    /**
     * id and className name the row; resourceType, key and count name the counter that goes with
     * it.
     */
    void deleteRecord(Long id, String className, String resourceType, String key, int count);
}
