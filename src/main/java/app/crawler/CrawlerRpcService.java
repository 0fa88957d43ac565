/*
 * RPC facade for the crawl URLs of a rule: each method fetches the crawl URL service from the
 * context's component registry and forwards its arguments. The id-list overloads of remove and
 * resetStatus parse a comma-separated string into Longs. Missing input in those overloads returns
 * true without calling the service.
 */
package app.crawler;

import java.io.Serializable;

public class CrawlerRpcService extends BaseApi implements Serializable {

    private static final long serialVersionUID = 3281405764383145078L;

    private AppContext context;

    public CrawlerRpcService(AppContext context) {
        this.context = context;
    }

    @Override
    protected AppContext getContext() {
        return context;
    }

    /**
     * memberId is accepted but never read in this class. Every call goes to the crawl URL service
     * of the context's component registry (getCrawlUrlService()).
     */
    public Integer count(Long memberId, Long ruleId, String startTime, String endTime) {
        return context.getComponentRegistry().getCrawlUrlService().countCrawlUrls(ruleId, startTime, endTime);
    }

    public String query(Long memberId, Long ruleId, String startTime, String endTime, Integer pageIndex,
                                     Integer pageSize) {
        return context.getComponentRegistry().getCrawlUrlService().listCrawlUrlsJson(ruleId, startTime, endTime, pageIndex, pageSize);
    }

    public Boolean statistic(Long memberId, Long ruleId) {
        return context.getComponentRegistry().getCrawlUrlService().logCrawlUrlChange(ruleId);
    }

    public Boolean updateCache(Long memberId, Long ruleId) {
        return context.getComponentRegistry().getCrawlUrlService().refreshUrlCache(ruleId);
    }

    public Boolean remove(Long memberId, Long id) {
        // A Long never equals the empty string, so only a null id short-circuits to true here.
        if (id == null || "".equals(id))
            return true;
        return context.getComponentRegistry().getCrawlUrlService().notifySiteChange(id);
    }

    public Boolean remove(Long memberId, Long ruleId, String ids) {
        if (ruleId == null || "".equals(ruleId))
            return true;
        if (ids == null || "".equals(ids))
            return true;

        // Parts are passed to Long.valueOf untrimmed: "1,2" yields [1, 2], "1, 2" throws
        // NumberFormatException, and split drops trailing empties, so "1,2," yields two ids.
        String[] strs = ids.split(",");
        int length = strs.length;
        // A string of only commas, such as ",", splits to no parts and returns true.
        if (length == 0)
            return true;
        Long[] longs = new Long[length];
        for (int i = 0; i < length; i++) {
            longs[i] = Long.valueOf(strs[i]);
        }

        return context.getComponentRegistry().getCrawlUrlService().deleteCrawlUrls(ruleId, longs);
    }

    public Boolean resetStatus(Long memberId, Long ruleId, String ids) {
        if (ruleId == null || "".equals(ruleId))
            return true;
        if (ids == null || "".equals(ids))
            return true;

        // Same parsing and short-circuit rules as the id-list remove.
        String[] strs = ids.split(",");
        int length = strs.length;
        if (length == 0)
            return true;
        Long[] longs = new Long[length];
        for (int i = 0; i < length; i++) {
            longs[i] = Long.valueOf(strs[i]);
        }

        return context.getComponentRegistry().getCrawlUrlService().resetCrawlUrls(ruleId, longs);
    }

    public String crawl(Long memberId, Long ruleId, Long id, String urls) {
        // A missing rule id or URL list returns the localized general error text instead of
        // calling the service.
        if (ruleId == null || "".equals(ruleId) || urls == null || "".equals(urls)) {
            return Messages.format("common.system.errors");
        }
        return context.getComponentRegistry().getCrawlUrlService().runCrawlTask(ruleId, id, urls);
    }  
}
