package app.crawler;

import java.io.Serializable;

/**
 * URL queries for one crawl. Every call reaches the crawl task log (getCrawlTaskLog()) through the
 * context's component registry, so the context must hold one before any method is used.
 */
public class CrawlUrlQueryApi extends BaseApi implements Serializable {

    private static final long serialVersionUID = 2140404053098000971L;

    private AppContext context;

    public CrawlUrlQueryApi(AppContext context) {
        this.context = context;
    }

    /**
     * URL запрос
     *
     * @param appId     АппИд
     * @param crawlId   CrawlId
     * @param start     start position
     * @param count     count
     * @param queryText query string, maybe null
     * @return query result
     */
    public String query(Long appId, Long crawlId,
                        Integer start, Integer count, String queryText) {
        // Both branches make the same service call with crawlId, start and count.
        if (queryText != null && !"".equals(queryText)) {
            return context.getComponentRegistry().getCrawlTaskLog().queryLogs(
                    crawlId, start, count);
        } else {
            return context.getComponentRegistry().getCrawlTaskLog().queryLogs(
                    crawlId, start, count);
        }
    }

    /**
     * URL количество
     *
     * @param appId     АппИд
     * @param crawlId   CrawlId
     * @param queryText query text , maybe null
     * @return url count
     */
    public Integer count(Long appId, Long crawlId, String queryText) {
        // Both branches count by crawlId alone.
        if (queryText != null && !"".equals(queryText)) {
            return context.getComponentRegistry().getCrawlTaskLog().countLogs(
                    crawlId);
        } else {
            return context.getComponentRegistry().getCrawlTaskLog().countLogs(
                    crawlId);
        }
    }

    /**
     * статистика
     *
     * @param appId     АппИд
     * @param crawlId   CrawlId
     * @param queryText query string
     * @return statistic result
     */
    public Boolean statistic(Long appId, Long crawlId, String queryText) {
        // Both branches call the task log's removeLog with crawlId alone.
        if (queryText != null && !"".equals(queryText)) {
            return context.getComponentRegistry().getCrawlTaskLog().removeLog(
                    crawlId);
        } else {
            return context.getComponentRegistry().getCrawlTaskLog().removeLog(
                    crawlId);
        }
    }

    /**
     * Returns the context given to the constructor.
     */
    @Override
    protected AppContext getContext() {
        return this.context;
    }
}
