/*
 * Exposes the cache-export operations of a batch sender to callers. Each method looks up the
 * sender from the service context's component registry on every call rather than holding it. The
 * methods pass the id along and do not use the parent id. save turns a JSON string into a string
 * map before the sender sees it.
 */
package app.crawler;

import java.io.Serializable;
import java.util.Map;

public class CacheController extends BaseApi implements Serializable {

    private static final long serialVersionUID = -8261728122759569180L;
    private AppContext serviceContext;

    public CacheController(AppContext serviceContext) {
        this.serviceContext = serviceContext;
    }

    @Override
    protected AppContext getContext() {
        return serviceContext;
    }

    public String getApi(Long parentId, Long id) {
        BatchSender cache = serviceContext.getComponentRegistry().getBatchSender();
        return cache.buildExportUrl(id);
    }

    public Boolean resetCache(Long parentId, Long id) {
        LogUtil.info("not implements.");
        return true;
    }

    /**
     * Returns true without touching the sender when the JSON parses to null or to an empty map, so
     * "{}" saves nothing.
     */
    public Boolean save(Long pId, Long lastId, Long id, String taskName, String appConfig) {
        Map<String, String> config = new JsonUtil<Map<String, String>>() {
        }.fromJson(appConfig);
        if (config == null || config.isEmpty()) {
            return true;
        }
        BatchSender cache = serviceContext.getComponentRegistry().getBatchSender();
        return cache.saveExport(lastId, id, taskName, config);
    }

    public String query(Long parentId, Long id, String taskId) {
        BatchSender cache = serviceContext.getComponentRegistry().getBatchSender();
        return cache.findExportData(id, taskId);
    }
}
