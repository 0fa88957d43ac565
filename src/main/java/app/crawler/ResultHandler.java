package app.crawler;

import java.util.List;
import java.util.Map;

import com.soso.crawler.bean.SearchItem;

/**
 * Callback that a filter calls to pass on one item, with the record it belongs to, the records
 * gathered so far and the request parameters.
 */
public interface ResultHandler<T> {
    void handle(T item, List<SearchItem> record, List<List<SearchItem>> records, Map<String, String> params);
}
