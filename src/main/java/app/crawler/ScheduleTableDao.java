/*
 * Data access for schedule records during site backup export and import. Queries are built as
 * strings against the entity class name. Export hands off to the base writeTable. Import maps each
 * schedule's site id to the new site through the id maps. It then updates the newest existing
 * schedule with the same task name and time, or inserts a new one.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_ScheduleTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ScheduleTableDao extends BaseDao implements CrawlEntityDao {
	
	/**
	 * The fully qualified entity class name serves as the query target in "select from".
	 */
	public final static String tableName = Crawler_ScheduleTable.class.getName();

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public String buildSiteQuery(Long siteId) {
		String queryStr = "select from " + getTableName();
		if(siteId != null) {
			// The id is concatenated directly into the query; a null siteId yields a query over
			// all schedules.
			queryStr = queryStr + " where siteId==" + siteId;
		}
		return queryStr;
	}
	
	@Override
	public String buildSitesQuery(Long[] siteIds) {
		// The :p parameter must be bound to the site ids by the caller; siteIds itself is not used
		// in building the string.
		String queryStr = "select from " + getTableName() + " where :p.contains(siteId)";
		return queryStr;
	}

	@Override
	public void exportTable(ZipEntryWriter writer, Long[] siteIds, Map<String,Integer> rowCounts, boolean fullExport) {
		// fullExport is ignored, so partial and full exports write the same rows.
		writeTable(writer, siteIds, rowCounts);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void importTable(String entryJson, Long overwriteSiteId, Map<String,Map<Long,Long>> idMaps) {
		List<Crawler_ScheduleTable> schedules = (List<Crawler_ScheduleTable>)queryList(entryJson);
		if(schedules != null && !schedules.isEmpty()) {
			DataRepository repository = appContext.getDataRepository();
			for(Crawler_ScheduleTable schedule: schedules) {
				Long oldSiteId = schedule.getSiteId();
				// Schedules whose old or mapped site id is null are skipped entirely.
				Long newSiteId = this.resolveId(SiteBackupDao.CLASS_NAME, idMaps, oldSiteId);
				if(oldSiteId != null && newSiteId != null) {
					schedule.setSiteId(newSiteId);
					String queryStr = this.buildSiteQuery(newSiteId);
					// The query from buildSiteQuery may or may not carry a where clause, so the
					// extra conditions are joined with whichever keyword fits.
					if(queryStr.indexOf(" where ") == -1) {
						queryStr = queryStr + " where ";
					} else {
						queryStr = queryStr + " & ";
					}
					// Matching rows are ordered newest first by createDate, so get(0) below picks
					// the most recent duplicate.
					List<Crawler_ScheduleTable> existScheduleList = (List<Crawler_ScheduleTable>)repository.queryList(queryStr + "taskName==:taskNameParam && scheduleTime==:scheduleTimeParam order by createDate desc", schedule.getTaskName(), schedule.getScheduleTime());
					if(existScheduleList != null && !existScheduleList.isEmpty()) {
						Crawler_ScheduleTable existSite = existScheduleList.get(0);
						// Taking the existing id makes update overwrite that row instead of adding
						// a second schedule for the same task and time.
						schedule.setId(existSite.getId());
						schedule.setUpdateDate(new Date());
						repository.update(schedule);
					} else {
						// Clearing the imported id makes save insert a fresh row, not reuse the id
						// from the source database.
						schedule.setId(null);
						repository.save(schedule);
					}
				}
			}
			// Each write above is stored at once (DataRepository commits per call); the import
			// ends here, after the whole list is processed.
			this.flush();
		}
	}
}
