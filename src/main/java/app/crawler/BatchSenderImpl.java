/*
 * Backs data-export requests by building the export API link and passing save and lookup calls to
 * the data source that the AppContext provides.
 */
package app.crawler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BatchSenderImpl implements BatchSender{
	
	private AppContext context;

	public BatchSenderImpl(AppContext context){
		this.context = context;
	}
	
	@Override
	public String buildExportUrl(Long siteId) {
		String url = context.getServerUrl() + context.getContextPath() + "/api/data/export";
		url += "?siteId="+siteId+"&pageNum=1";
		Map<String, String> map = new HashMap<String, String>();
		map.put("apiExportData", url);
		return JsonUtil.toJson(map);
	}
	
	@Override
	public boolean saveExport(Long siteId, Long pageNum, String batch, Map<String, String> datas) {
		// Returns true whenever saveAll returns without throwing.
		context.getSource().saveAll(siteId, pageNum, batch, datas);
		return true;
	}
	
	@Override
	public String findExportData(Long siteId, String batch) {
		List<?> tmplist = context.getSource().findExports(siteId, batch);
		// Returns null, not an empty JSON array, when nothing is found.
		if(tmplist != null && !tmplist.isEmpty()){
			return JsonUtil.toJson(tmplist);
		}
		return null;
	}

}
