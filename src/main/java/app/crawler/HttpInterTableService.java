package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_HttpInterTable;

import java.io.IOException;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpInterTableService implements InterTableApi, Realm {
	
	private AppContext context;
	
	public HttpInterTableService(AppContext context) {
		this.context = context;
	}

	@Override
	public String toJson() {
		// A null list from the store is treated as empty, so the result is always a JSON array.
		List<Crawler_HttpInterTable> list = this.context.getInterTableStore().listEntries();
		if(list == null) {
			list = new ArrayList<Crawler_HttpInterTable>(0);
		}
		JsonBuilder builder = new JsonBuilder();
		// Dates are written in the configured date format rather than the default one.
		builder.registerTypeAdapter(Date.class, new DateSerializer(context.getUpload().getTimeZone()));
		builder.finish();
		return JsonUtil.toJson(list, builder);
	}

	@Override
	public boolean existsRequest(Long id) {
		return this.context.getInterTableStore().existsById(id);
	}

	@Override
	public Long saveInterTable(InterTableData data) {
		Date now = new Date();
		// The new row carries the current time as its timestamp and a null fifth field.
		Crawler_HttpInterTable itt = new Crawler_HttpInterTable(data.getRequestId(), data.getUrl(), data.getTableName(),
				data.getExtra(), null, now);
		return this.context.getInterTableStore().saveTable(itt);
	}

	@Override
	public boolean existsForUrl(Long requestId, String url) {
		return this.context.getInterTableStore().existsForUrl(requestId, url);
	}

	/**
	 * Posts the crawl parameters, the item's current value among them as "this", to the item's
	 * HTTP interface and gives the reply's content; null when the interface can't be reached.
	 */
	@Override
	public String getRule(SearchItem item, Map<String, String> params) {
		HttpRequest req = new HttpRequest(new CookieManager().getCookieStore());
		req.setUrl(item.getFilterInter().getUrl());
		Map<String, String[]> form = new HashMap<String, String[]>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.put(param.getKey(), new String[] { param.getValue() });
		}
		req.setParams(form);
		req.setProxy(context.getProxy());
		try {
			return new HttpRequestClient().writeObject(req).getContent();
		} catch (IOException e) {
			ErrorLogger.logError(e);
			return null;
		}
	}

}
