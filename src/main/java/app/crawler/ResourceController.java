/*
 * Maps resource operations onto the resource mapper, which it fetches from the component registry
 * on each call. Listing, deletion and the implements check pass straight through to the mapper.
 * create refuses a title the mapper already knows, and create and update both derive two ordering
 * values from one sort number.
 */
package app.crawler;

import java.io.Serializable;

public class ResourceController extends BaseApi implements Serializable {

    private static final long serialVersionUID = -4318678999423355597L;
    private AppContext serviceContext;

    public ResourceController(AppContext appContext) {
        serviceContext = appContext;
    }

    @Override
    protected AppContext getContext() {
        return serviceContext;
    }

    public Boolean hasImplements(Long parentId) {
        return serviceContext.getComponentRegistry().getResourceMapper().hasImplements();
    }

    public String query(Long parentId) {
        return serviceContext.getComponentRegistry().getResourceMapper().listAsJson();
    }

    public Boolean remove(Long parentId, Long id) {
        return serviceContext.getComponentRegistry().getResourceMapper().deleteById(id);
    }

    public Long create(Long parentId, String title, Integer action, String path, Integer sort) {
        ResourceMapper mapper = serviceContext.getComponentRegistry().getResourceMapper();
        if (mapper.existsByName(title)) {
            // The duplicate check runs before anything is inserted, so a repeated title throws and
            // writes nothing.
            throw new ServiceException(Messages.format("isExist.name"));
        }
        if (sort == null) {
            sort = 10;
        }
        // The record gets sort plus 10 and sort itself. For example, sort 5 gives 15 and 5, and a
        // missing sort gives 20 and 10.
        ResourceRecord entity = new ResourceRecord(null, title, action, path, sort + 10, sort);
        return mapper.insert(entity);
    }

    public Boolean update(Long parentId, Long id, Integer action, String path, Integer sort) {
        if (sort == null) {
            sort = 10;
        }
        // The title is passed as null, so this path only carries the id, action, path and the two
        // sort-derived values to the mapper.
        ResourceRecord entity = new ResourceRecord(id, null, action, path, sort + 10, sort);
        return serviceContext.getComponentRegistry().getResourceMapper().update(entity);
    }
}
