/*
 * Node-filter step for SearchItem beans: traverse casts its raw arguments and hands them to
 * processBean. processBean labels each qualifying item with the result of the HTTP interface call
 * and then passes it on to the handler.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.List;
import java.util.Map;

public final class CrawlBeanProcessor extends NodeFilter implements RuleFilter {
	
	private AppContext appContext;
	
	public CrawlBeanProcessor(AppContext context) {
		appContext = context;
	}

	public final void processBean(SearchItem item, List<SearchItem> items, List<List<SearchItem>> groups, Map<String, String> params, ResultHandler<SearchItem> handler) {
		// A missing interface, URL or table name, or an empty table name, ends processing here, so
		// the item never reaches the handler.
		if (item.getFilterInter() == null || 
				item.getFilterInter().getUrl() == null ||
				item.getFilterInter().getTableName() == null || "".equals(item.getFilterInter().getTableName())) {
			return;
		}
		item.setLabel(this.appContext.getHttpInterCaller().call(item, params));
		handler.handle(item, items, groups, params);
	}
	
	
	@Override
	public void traverse(Object item, List items, List groups, Map params, ResultHandler handler) {
		processBean((SearchItem)item, items, groups, params, handler);
	}
}
