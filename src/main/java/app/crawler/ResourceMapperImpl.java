package app.crawler;

/**
 * Fills ComponentRegistry's resourceMapper slot. No job reads menu resources, so its members are not
 * implemented.
 */
public class ResourceMapperImpl implements ResourceMapper {

    /**
     * The context is not kept. Every member throws UnsupportedOperationException named after
     * itself, so any caller fails at once.
     */
    public ResourceMapperImpl(AppContext context) {
    }

    public Boolean hasImplements() {
        throw new UnsupportedOperationException("hasImplements");
    }

    public String listAsJson() {
        throw new UnsupportedOperationException("listAsJson");
    }

    public Boolean deleteById(Long id) {
        throw new UnsupportedOperationException("deleteById");
    }

    public boolean existsByName(String title) {
        throw new UnsupportedOperationException("existsByName");
    }

    public Long insert(ResourceRecord record) {
        throw new UnsupportedOperationException("insert");
    }

    public Boolean update(ResourceRecord record) {
        throw new UnsupportedOperationException("update");
    }
}
