package app.crawler;

import java.util.List;
import java.util.Map;

import com.soso.crawler.bean.SearchItem;

/**
 * Callback that receives the initial results and each later batch of results for one model.
 */
public interface ResultHandler<T> {
    void handle(T item, List<SearchItem> record, List<List<SearchItem>> records, Map<String, String> params);
}
