/*
 * Serves the inter-table API by delegating to the inter-table store held in AppContext. toJson
 * lists all entries and serializes them with a Date serializer built from the configured time
 * zone. saveInterTable turns the incoming data into a store record stamped with the current time.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_HttpInterTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class HttpInterTableService implements InterTableApi {
	
	private AppContext context;
	
	public HttpInterTableService(AppContext context) {
		this.context = context;
	}

	@Override
	public String toJson() {
		List<Crawler_HttpInterTable> list = this.context.getInterTableStore().listEntries();
		// A null listing becomes an empty list, so the serializer always gets a list.
		if(list == null) {
			list = new ArrayList<Crawler_HttpInterTable>(0);
		}
		JsonBuilder builder = new JsonBuilder();
		// Dates are formatted by a serializer constructed with the time zone from the config
		// store.
		builder.registerTypeAdapter(Date.class, new DateSerializer(context.getConfigStore().getTimeZone()));
		builder.create();
		return JsonUtil.toJson(list, builder);
	}

	@Override
	public boolean existsRequest(Long id) {
		return this.context.getInterTableStore().existsById(id);
	}

	@Override
	public Long saveInterTable(InterTableData data) {
		Date now = new Date();
		// The record is built from the request data plus a null fifth argument and the current
		// time.
		Crawler_HttpInterTable itt = new Crawler_HttpInterTable(data.getRequestId(), data.getUrl(), data.getTableName(),
				data.getExtra(), null, now);
		return this.context.getInterTableStore().saveTable(itt);
	}

	@Override
	public boolean existsForUrl(Long requestId, String url) {
		return this.context.getInterTableStore().existsForUrl(requestId, url);
	}

}
