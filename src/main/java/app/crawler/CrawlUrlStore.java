/*
 * Data access for the crawl-URL table: builds query strings filtered by site, exports rows to a
 * zip via writeTable, and on import maps each row's site id through idMap before saving or
 * updating it.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlUrlTable;

import java.util.List;
import java.util.Map;

public final class CrawlUrlStore extends BaseDao implements CrawlEntityDao {
	
	@Override
	public String getTableName() {
		return Crawler_CrawlUrlTable.class.getName();
	}

	@Override
	public String buildSiteQuery( Long siteId) {
		String query = "select from " + getTableName() ;
		if(siteId != null){
			// With a null siteId the query has no filter and covers all rows.
			query += " where siteId==" + siteId ;
		}
		return query;
	}

	@Override
	public String buildSitesQuery( Long[] siteIds) {
		// The ids are not inlined; the query expects a parameter p holding the id collection.
		String query = "select from " + getTableName() + " where :p.contains(siteId)" ;
		return query;
	}
	

	@Override
	public void exportTable(ZipEntryWriter zip, Long[] siteIds,
			 Map<String, Integer> result, boolean isLocal) {
		this.writeTable(zip, siteIds, result);
	}

	@Override
	public void importTable(String jsonEntry, Long ownerId, Map<String, Map<Long, Long>> idMap) {
		List<?> urlList = this.queryList(jsonEntry);
		if(urlList == null || urlList.isEmpty()){
			return;
		}
		DataRepository repository = appContext.getDataRepository();
		for (Object object : urlList) {
			Crawler_CrawlUrlTable scrawlUrl = (Crawler_CrawlUrlTable) object;
			Long siteId = this.resolveId(SiteBackupDao.CLASS_NAME, idMap, scrawlUrl.getSiteId());
			
			// Rows whose own or mapped site id is null are skipped entirely.
			if(scrawlUrl.getSiteId() != null && siteId != null ){
				// When mapping changed the site, the id is cleared so the row is inserted as new
				// rather than overwriting; e.g. site 5 mapped to 9 saves a fresh row.
				if(! scrawlUrl.getSiteId().equals(siteId)){
					scrawlUrl.setId(null);
				}
				scrawlUrl.setSiteId(siteId);
				if(scrawlUrl.getId() == null){
					repository.save(scrawlUrl);
					// Only newly saved rows add 1 to the status detail for their mapped site.
					appContext.getCache().updateStatusDetail(1, ResourceType.CRAWL_URL.name(), scrawlUrl.getSiteId().toString());
				}else{
					repository.update(scrawlUrl);
				}
				
			}
		}
		this.flush();
	}
	
}
