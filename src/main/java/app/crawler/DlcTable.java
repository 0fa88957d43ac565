/*
 * Keeps a list of CrawlDeployRule objects per key in the cache client's queue store, each key
 * passed through toKey under the DLC kind; clearAll walks the CocDataStore items and deletes the
 * two sub-keys of each primary key.
 */
package app.crawler;

import com.soso.common.datastore.StoreItem;
import java.util.List;

/**
 * Catalog dl rule collection
 */
public final class DlcTable extends BaseServiceAccessor {
    private AppContext context;

    public DlcTable(AppContext context) {
        super(context.getCacheClient());
        this.context = context;
    }

    public void replaceItems(String key, List<CrawlDeployRule> items) {
        getQueueStore().delete(toKey(key));
        getQueueStore().replace(toKey(key), (List) items);
    }

    public List<CrawlDeployRule> getItems(String key) {
        return (List<CrawlDeployRule>) (List) getQueueStore().get(toKey(key));
    }

    public void deleteKey(String key) {
        getQueueStore().delete(toKey(key));
    }

    public boolean hasKey(String key) {
        return getQueueStore().has(toKey(key));
    }

    /**
     * A null item list deletes nothing; true is returned either way.
     */
    public boolean clearAll() {
        List<StoreItem> dci = getAllItems();
        if (dci != null) {
            for (StoreItem item : dci) {
                deleteSubKeys(item.primaryKey());
            }
        }
        return true;
    }

    public boolean deleteSubKeys(Object key) {
        // Primary key 42 yields "42>1" and "42>2", each then namespaced by toKey inside deleteKey.
        deleteKey(key + ">" + "1");
        deleteKey(key + ">" + "2");
        return true;
    }

    public List<StoreItem> getAllItems() {
        return (List<StoreItem>) (List) context.getAppComponents().getCocDataStore().listAll();
    }

    @Override
    public String getStoreType() {
        return CacheKind.DLC.name();
    }

}
