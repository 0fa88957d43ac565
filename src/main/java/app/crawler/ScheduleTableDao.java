package app.crawler;

import com.soso.crawler.model.Crawler_ScheduleTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Data access for schedule rows, queried by site id and re-keyed when schedules are imported from
 * another installation.
 */
public final class ScheduleTableDao extends AbstractDao implements ScheduleTableApi {
	
	public final static String tableName = Crawler_ScheduleTable.class.getName();

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public String buildSelectBySite(Long siteId) {
		// A null siteId yields a query over every schedule row with no where clause.
		String queryStr = "select from " + getTableName();
		if(siteId != null) {
			queryStr = queryStr + " where siteId==" + siteId;
		}
		return queryStr;
	}
	
	@Override
	public String buildSelectBySites(Long[] siteIds) {
		// The site ids are not inlined; the caller must bind the array to the :p parameter.
		String queryStr = "select from " + getTableName() + " where :p.contains(siteId)";
		return queryStr;
	}

	@Override
	public void deleteByFilter(ZipEntryWriter writer, Long[] siteIds, Map<String,Integer> siteIndex, boolean falseMasterFlag) {
		deleteSchedules(writer, siteIds, siteIndex);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void syncSchedules(String importPath, Long importId, Map<String,Map<Long,Long>> idMaps) {
		List<Crawler_ScheduleTable> schedules = (List<Crawler_ScheduleTable>)readRows(importPath);
		if(schedules != null && !schedules.isEmpty()) {
			BatchWriter writer = new BatchWriter(context);
			DataRepository store = context.getDataRepository();
			for(Crawler_ScheduleTable schedule: schedules) {
				Long oldSiteId = schedule.getSiteId();
				// Rows whose site id has no mapping in idMaps resolve to null and are skipped
				// entirely.
				Long newSiteId = this.resolveSiteId(IdMapType.SITE_ID, idMaps, oldSiteId);
				if(oldSiteId != null && newSiteId != null) {
					schedule.setSiteId(newSiteId);
					String queryStr = this.buildSelectBySite(newSiteId);
					// The query from buildSelectBySite may or may not carry a where clause, so the
					// extra conditions are joined with whichever keyword fits.
					if(queryStr.indexOf(" where ") == -1) {
						queryStr = queryStr + " where ";
					} else {
						queryStr = queryStr + " & ";
					}
					// Newest match first, so when several rows share task name and schedule time,
					// the most recently created one is overwritten.
					List<Crawler_ScheduleTable> existScheduleList = (List<Crawler_ScheduleTable>)store.queryList(queryStr + "taskName==:taskNameParam && scheduleTime==:scheduleTimeParam order by createDate desc", schedule.getTaskName(), schedule.getScheduleTime());
					if(existScheduleList != null && !existScheduleList.isEmpty()) {
						Crawler_ScheduleTable existSite = existScheduleList.get(0);
						schedule.setId(existSite.getId());
						schedule.setUpdateDate(new Date());
						writer.update(schedule);
					} else {
						// The imported id belongs to the source database, so it is cleared and a
						// fresh one is assigned on insert.
						schedule.setId(null);
						writer.insert(schedule);
					}
				}
			}
			// Writes are queued in the batch writer and only reach the store here, after the whole
			// list is processed.
			this.flush();
		}
	}
}
