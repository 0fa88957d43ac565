package app.crawler;

import com.soso.crawler.bean.SearchItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DispatchTable implements ResultHandler {
    private List<RuleFilter<SearchItem>> adapters;
    
    public DispatchTable(AppContext appContext) {
        // The list position is the filter number: index j in a request part selects the filter
        // getFilter(j+1).
        adapters = new ArrayList<>();
        Pipeline digest = appContext.getPipeline();
        adapters.add(digest.getFilter1());
        adapters.add(digest.getFilter2());
        adapters.add(digest.getFilter3());
        adapters.add(digest.getFilter4());
        adapters.add(digest.getFilter5());
        adapters.add(digest.getFilter6());
        adapters.add(digest.getFilter7());
        adapters.add(digest.getFilter8());
        adapters.add(digest.getFilter9());
        adapters.add(digest.getFilter10());
        adapters.add(digest.getFilter11());
        adapters.add(digest.getFilter12());
        adapters.add(digest.getFilter13());
        adapters.add(digest.getFilter14());
        adapters.add(digest.getFilter15());
        adapters.add(digest.getFilter16());
    }

    // The part at the current index selects the filter; the index then advances.
    public void dispatch(
            SearchItem request, 
            List<SearchItem> itemList, 
            List<List<SearchItem>> targetList, 
            Map<String, String> dataHolder) {
        String[] parts = request.getParts();
        // Once all parts are used, dispatch stops; this is where the recursion through handle
        // ends.
        if (parts.length <= request.getPartIndex()) {
            return;
        }
        // A part that is not an integer throws NumberFormatException, and a value outside 0 to 15
        // throws IndexOutOfBoundsException.
        int j = Integer.parseInt(parts[request.getPartIndex()]);
        String t = request.getValue();
        if (t == null) 
            t = "";
        
        // The current value is exposed as "this" to the filter, with null replaced by an empty
        // string.
        dataHolder.put("this", t);
        
        // The index advances before traversal, so re-entry through handle reads the next part
        // rather than looping on this one.
        request.setPartIndex(request.getPartIndex() + 1);
        adapters.get(j).traverse(
                request, 
                itemList, 
                targetList, 
                dataHolder, 
                this);
    }

    @Override
    public void handle(Object item, List record, List records, Map params) {
        dispatch((SearchItem) item, record, records, params);
    }
}
