package app.crawler;

/**
 * The component type of ComponentRegistry's resourceMapper slot: the menu resources
 * (ResourceRecord), which ResourceController exports.
 */
public interface ResourceMapper {

    /** Whether any resource is stored. */
    Boolean hasImplements();

    /** Every resource as a JSON array, in sort order. */
    String listAsJson();

    /**
     * Deletes the resource with this id; the Boolean reports the result.
     */
    Boolean deleteById(Long id);

    /**
     * The check goes by the resource title.
     */
    boolean existsByName(String title);

    /** Stores a new resource and returns its id. */
    Long insert(ResourceRecord record);

    /** Replaces the action, path and order values of the resource record.getId(). */
    Boolean update(ResourceRecord record);
}
