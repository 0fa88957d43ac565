package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.Map;

/**
 * Sends an item's value through its HTTP interface (AppContext.getRealm(), HttpFetcher).
 */
public interface Realm {

    /**
     * The result of sending the item's value, with the crawl parameters, through the item's HTTP
     * interface (getFilterInter) (CrawlBeanProcessor).
     */
    String getRule(SearchItem item, Map<String, String> params);
}
