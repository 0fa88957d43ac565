package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.Map;

/**
 * A type named in AppContext's signatures with no counterpart among the existing classes.
 * Members are added as the callers of its accessor are pointed at it.
 */
public interface Realm {

    /**
     * The result of sending the item's value, with the crawl parameters, through the item's HTTP
     * interface (getFilterInter) (CrawlBeanProcessor).
     */
    String getRule(SearchItem item, Map<String, String> params);
}
