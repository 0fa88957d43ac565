package app.crawler;

import com.soso.crawler.bean.SearchItem;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DispatchTable implements ResultHandler {
    private List<TreeVisitor<SearchItem>> adapters;
    
    public DispatchTable(AppContext appContext) {
        // The list position is the visitor number: index j in a request part selects the visitor
        // getVisitor(j+1).
        adapters = new ArrayList<>();
        Pipeline digest = appContext.getPipeline();
        adapters.add(digest.getVisitor1());
        adapters.add(digest.getVisitor2());
        adapters.add(digest.getVisitor3());
        adapters.add(digest.getVisitor4());
        adapters.add(digest.getVisitor5());
        adapters.add(digest.getVisitor6());
        adapters.add(digest.getVisitor7());
        adapters.add(digest.getVisitor8());
        adapters.add(digest.getVisitor9());
        adapters.add(digest.getVisitor10());
        adapters.add(digest.getVisitor11());
        adapters.add(digest.getVisitor12());
        adapters.add(digest.getVisitor13());
        adapters.add(digest.getVisitor14());
        adapters.add(digest.getVisitor15());
        adapters.add(digest.getVisitor16());
    }

    // The part at the current index selects the visitor; the index then advances.
    public void dispatch(
            SearchItem request, 
            List<SearchItem> itemList, 
            List<List<SearchItem>> targetList, 
            Map<String, String> dataHolder) {
        String[] parts = request.getParts();
        // Once all parts are used, dispatch stops; this is where the recursion through process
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
        
        // The current value is exposed as "this" to the visitor, with null replaced by an empty
        // string.
        dataHolder.put("this", t);
        
        // The index advances before traversal, so re-entry through process reads the next part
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
    public void process(Object object, List p, List c, Map d) {
        SearchItem t = (SearchItem)object;
        dispatch(t, p, c, d);
    }
}
