package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One of the tables AppComponents builds over the context: the key records of the crawl
 * (CrawlUtils.saveKeyRecords).
 */
public class KeyTable {

    private final AppContext context;

    public KeyTable(AppContext context) {
        this.context = context;
    }

    /**
     * Keeps a copy of the row under its key field: in the hash "KEY>" plus the field's name, under
     * the field's value (CrawlUtils.saveKeyRecords).
     */
    public void saveKeyRecord(SearchItem item, List<SearchItem> row) {
        // The row goes into a new list, so later changes to the caller's list are not stored; the
        // SearchItems themselves are the same objects. For example, an item named "id" with value
        // "7" is stored in hash "KEY>id" under field "7".
        context.getCacheClient().putObjectField("KEY>" + item.getName(), item.getValue(),
                new ArrayList<SearchItem>(row));
    }
}
