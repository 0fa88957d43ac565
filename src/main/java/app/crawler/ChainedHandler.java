/*
 * Passes a search item down a fixed chain of collectors, handing each one this object as its
 * fallback so it can pass the item on to the next collector by calling handle.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChainedHandler implements FallbackHandler {

    /**
     * Tried in order: the date filter first, then the math expression filter.
     */
    private List<Collector<SearchItem>> handlers = new ArrayList<Collector<SearchItem>>();
    /**
     * Created once in the constructor and never reset, so an instance moves through its two
     * collectors only once in total; after that, dispatch finds it exhausted and returns.
     */
    private Iterator<Collector<SearchItem>> handlerIterator = null;

    public ChainedHandler(AppContext appContext) {
        FilterRegistry r = FilterRegistry.getInstance(appContext);
        handlers.add(r.getDateFilter());
        handlers.add(r.getMathFilter());

        handlerIterator = handlers.iterator();
    }

    public void dispatch(SearchItem event,
            List<List<SearchItem>> chain,
            Map<String, String> params) {
        if (handlerIterator == null || !handlerIterator.hasNext()) {
            // No handler can deal with it
            return;
        }
        // Overwrites any earlier "this" entry with the item's key before the next collector reads
        // params.
        params.put("this", event.getKey());
        handlerIterator.next().collect(event, chain, params, this);
    }

    @Override
    public void handle(Object event, List chain, Map params) {
        dispatch((SearchItem) event, chain, params);
    }

}
