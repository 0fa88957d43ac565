/*
 * Keeps name/value export rows per site and per title, with the title stored in the row's type
 * field, and serves them as a cached map. saveAll upserts each column and then evicts the cached
 * map, so the next getExportMap call rebuilds it from storage.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataExportTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.jdo.PersistenceManager;

public final class ExportDataStore implements ContentSource {
	private AppContext context;
	public ExportDataStore(AppContext context) {
		this.context = context;
	}
	@Override
	public void saveAll(Long siteId, Long rulesVerId, String title, Map<String, String> columns) {
		for(String name : columns.keySet()) {
			upsert(siteId, rulesVerId, title, name, columns.get(name));
		}
		evictExportMap(siteId, title);
	}
	/**
	 * Looks up rows by site and name, then takes the first whose type equals the title; a match is
	 * changed in place, otherwise a new row is saved.
	 */
	private void upsert(Long siteId, Long rulesVerId, String title, String name, String value) {
		boolean updated = false;
		String query = "select from " + Crawler_CrawlDataExportTable.class.getName() + " where "
		+ "siteId==" + siteId + " & name==nameParam parameters String nameParam";
		PersistenceManager pm = context.getDataRepository().getPersistenceManager();
		try {
			List lt = context.getDataRepository().queryWithParam(pm, query, name);
			if(lt != null && !lt.isEmpty()) {
				for(Object o : lt) {
					Crawler_CrawlDataExportTable cde = (Crawler_CrawlDataExportTable)o;
					if(Objects.equals(title, cde.getType())) {
						cde.setValue(value);
						cde.setUpdateDate(new Date());
						updated = true;
						break;
					}
				}
			}
		}finally {
			pm.close();
		}
		if(!updated) {
			Crawler_CrawlDataExportTable cde = new Crawler_CrawlDataExportTable();
			cde.setValue(value);
			cde.setName(name);
			cde.setRulesVerId(rulesVerId);
			cde.setSiteId(siteId);
			cde.setType(title);
			cde.setCreateDate(new Date());
			cde.setUpdateDate(cde.getCreateDate());
			context.getDataRepository().save(cde);
		}
	}
	@Override
	public List<Crawler_CrawlDataExportTable> findExports(Long siteId, String title) {
		// Only the site is filtered in the query; the title is matched against each row's type in
		// memory. Because Objects.equals is used, a null title selects rows with a null type. A
		// null result from the repository is returned as null, not as an empty list.
		String sql = "select from " + Crawler_CrawlDataExportTable.class.getName()
		+ " where siteId==" + siteId;
		List lt = context.getDataRepository().queryList(sql);
		if(lt == null) {
			return null;
		}
		List<Crawler_CrawlDataExportTable> rlt = new ArrayList<Crawler_CrawlDataExportTable>();
		for(Object o : lt) {
			Crawler_CrawlDataExportTable cde = (Crawler_CrawlDataExportTable)o;
			if(Objects.equals(title, cde.getType())) {
				rlt.add(cde);
			}
		}
		return rlt;
	}
	@Override
	public Map<String, String> getExportMap(Long siteId, String title) {
		Map<String, String> rlt = null;
		// The key joins the cache kind, site id and title with '>', e.g. site 7 and title "list"
		// give "CDE>7>list"; evictExportMap must build the same string.
		String cacheKey = CacheKind.CDE.name() + ">" + siteId + ">" + title;
		if(context.getCacheClient().exists(cacheKey)) {
			rlt = (Map<String, String>)context.getCacheClient().getObject(cacheKey);
		}else {
			rlt = new HashMap<String, String>();
			List<Crawler_CrawlDataExportTable> lt = findExports(siteId, title);
			if(lt != null && !lt.isEmpty()) {
				for(Crawler_CrawlDataExportTable cde : lt) {
					rlt.put(cde.getName(), cde.getValue());
				}
			}
			// An empty map is cached too, so a site with no rows is not queried again until the
			// entry is evicted.
			context.getCacheClient().putObject(cacheKey, rlt);
		}
		return rlt;
	}
	@Override
	public void evictExportMap(Long siteId, String title) {
		String cacheKey = CacheKind.CDE.name() + ">" + siteId + ">" + title;
		context.getCacheClient().delete(cacheKey);
	}
}
