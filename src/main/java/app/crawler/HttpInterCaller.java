package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.Map;

/**
 * Sends an item's value through its HTTP interface (AppContext.getHttpInterCaller(), HttpFetcher).
 */
public interface HttpInterCaller {

    /**
     * The result of sending the item's value, with the crawl parameters, through the item's HTTP
     * interface (getFilterInter) (CrawlBeanProcessor).
     */
    String call(SearchItem item, Map<String, String> params);
}
