/*
 * Moves crawl-bot records in and out of a zipped table transfer. Export writes the whole table
 * only when forced; otherwise it drops the table from the name map. Import saves each incoming
 * record not already stored with the same rate and URL, then reloads the bots and flushes.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlBotTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 保存爬虫机器人信息
 */
public final class CrawlBotTableSync extends BaseDao implements CrawlEntityDao {

	public static final String TABLE_NAME = Crawler_CrawlBotTable.class.getName();
	
	@Override
	public String getTableName() {	
		return TABLE_NAME ;
	}
	
	@Override
	public String buildSiteQuery( Long siteId) {
		// The returned query selects the whole table whatever siteId is; importTable appends its
		// own where clause to it.
		String query =  "select from " + getTableName() ;
		return query ;
	}
	
	@Override
	public String buildSitesQuery( Long[] ids ) {return null ; }

	@Override
	public void exportTable( ZipEntryWriter writer,Long[] ids,Map<String,Integer> nameMap,boolean force ) {
		if( !force ) {
			// For an unforced export, removing this table's entry from nameMap is the only effect.
			nameMap.remove( TABLE_NAME ) ;
			return ;
		}
		writeTable( writer,null,nameMap ) ;
	}

	@Override
	public void importTable( String entryJson,Long overwriteSiteId,Map<String,Map<Long,Long>> idMap ) {
		List<Crawler_CrawlBotTable> list = queryList( entryJson ) ;
		if( list == null || list.isEmpty() ) return ;
		String selectSql = buildSiteQuery( null ) ;
		CrawlBotApi bots = appContext.getCrawlBotApi() ;
		// If no bot API is available, the import stops before any record is saved.
		if( bots == null ) {
			return ;
		}
		DataRepository repository = appContext.getDataRepository() ;
		for( Crawler_CrawlBotTable ft: list ) {
			// The URL is bound as the declared parameter urlParam while rate is inlined, so a
			// record counts as existing only when both match.
			String query = selectSql + " where rate==" + ft.getRate() + " && url==urlParam parameters String urlParam"  ;
			List<Crawler_CrawlBotTable> oldlist  = (List<Crawler_CrawlBotTable>)repository.queryList( query,ft.getUrl() ) ;
			// skip records that already exist
			if( oldlist != null && !oldlist.isEmpty() ) 
				continue;
			// Both dates are set to the same import time, replacing whatever the entry carried.
			ft.setCreateDate( new Date() );
			ft.setUpdateDate( ft.getCreateDate() );
			repository.save( ft );
		}
		// Reload runs once after the loop, even when every record was skipped.
		bots.reloadBots() ;
		flush() ;
	}
}
