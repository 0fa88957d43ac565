/*
 * Keeps one list of site ids in the cache client's queue store, under this accessor's key prefix
 * with store kind SC.
 */
package app.crawler;

import java.util.List;

public final class SiteIdList extends BaseServiceAccessor {
    /*
    网站的idList
     */

    public SiteIdList(AppContext context) {
        super(context.getCacheClient());
    }

    @Override
    public String getStoreType() {
        return CacheKind.SC.name();
    }

    //更新siteId : 设置
    public void replaceIds(List<Long> ids) {
        //replace!!!
        getQueueStore().delete(getKeyPrefix());
        // Deleting first means the list holds only the new ids; the raw cast skips element type
        // checks.
        getQueueStore().replace(getKeyPrefix(), (List) ids);
    }

    //获取siteId
    public List<Long> getIds() {
        return (List) getQueueStore().get(getKeyPrefix());
    }

    //清空siteId
    public void clearIds() {
        getQueueStore().delete(getKeyPrefix());
    }

    //是否存在
    public boolean hasIds() {
        return getQueueStore().has(getKeyPrefix());
    }

}
