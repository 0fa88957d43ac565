/*
 * Builds crawl task reports as JSON from several sources: live counters held in cache arenas keyed
 * by the task id string, persisted log rows from the crawl data log service, and pending counts
 * from the queue store. Every collaborator is looked up from the injected AppContext on each call,
 * and the class keeps no other state. Unfinished tasks get live counters, while finished ones get
 * the counters stored in their log row. Dates are written in the configured time zone, and null
 * fields are still emitted.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataLogTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CrawlTaskLogImpl implements CrawlTaskLog {
	
	
	/**
	 * This is the only state. Cache, queue store, settings and services are fetched from it
	 * freshly in each method.
	 */
	private AppContext factory;
	
	public CrawlTaskLogImpl(AppContext factory) {
		
		this.factory = factory;
	}

	
	/**
	 * Counts entries in the CRAWL_DATA_LOG arena. A null siteId leaves the key null and passes it
	 * straight to countEntries.
	 */
	@Override
	public Integer countLogs(Long siteId) {
		
		
		CacheManager cacheManager = factory.getCache();
		
		
		String arena = ResourceType.CRAWL_DATA_LOG.name();
		String key = null;
		
		if (siteId != null) {
			key = String.valueOf(siteId);
		}
		
		Integer count = cacheManager.countEntries(arena, key);
		return count;
	}
	
	
	/**
	 * Returns true whenever deleteRecord returns without throwing. The id is passed both as a Long
	 * and as its string form.
	 */
	@Override
	public boolean removeLog(Long id) {
		
		String key = null;
		
		if (id != null) {
			key = String.valueOf(id);
		}
		
		
		DataAccess dataAccess = factory.getPool().getStore();
		
		dataAccess.deleteRecord(id, Crawler_CrawlDataLogTable.class.getName(), ResourceType.CRAWL_DATA_LOG.name(), key, 0);
		
		
		
		return true;
	}



	/**
	 * Builds one CrawlTask per id, reading all seven counters live from the cache. The ids array
	 * must be non-null. An empty array serializes an empty list.
	 */
	@Override
	public String queryStatus(Long siteId, Long[] ids) {
		
		
		// Captured once before the loop, so every task without a finish date gets the same end
		// date.
		Date defaultDate = new Date();
		
		CacheManager cacheManager = factory.getCache();
		
		QueueStoreApi queueStore = factory.getQueueStore();
		
		TypedSettings settings = factory.getAppComponents().getTypedSettings();
		
		
		List<CrawlTask> rows = new ArrayList<CrawlTask>();
		
		
		for (Long id : ids) {
			
			
			String key = String.valueOf(id);
			
			CrawlTask task = new CrawlTask();
			task.setId(id);

			Integer urlQueueIn = cacheManager.countEntries(ResourceType.SCHEDULE_URL_QUEUE_IN.name(), key);
			Integer urlQueueOut = cacheManager.countEntries(ResourceType.SCHEDULE_URL_QUEUE_OUT.name(), key);
			Integer urlQueueRunning = cacheManager.countEntries(ResourceType.SCHEDULE_URL_QUEUE_RUNNING.name(), key);
			Integer dataCount = cacheManager.countEntries(ResourceType.SCHEDULE_DATA_COUNT.name(), key);
			
			
			Integer deploySuccess = cacheManager.countEntries(ResourceType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), key);
			Integer urlException = cacheManager.countEntries(ResourceType.SCHEDULE_URL_FETCH_EXCEPTION.name(), key);
			Integer rulesError = cacheManager.countEntries(ResourceType.SCHEDULE_URL_RULES_ERROR.name(), key);
			
			
			
			task.setUrlQueueIn(urlQueueIn);
			task.setUrlQueueOut(urlQueueOut);
			task.setUrlQueueRunning(urlQueueRunning);
			task.setDataCount(dataCount);
			task.setDeploySuccess(deploySuccess);
			task.setUrlException(urlException);
			task.setRulesError(rulesError);
			
			
			// The cast assumes the FINISHEDDATE setting stored under this task key is a Date or
			// null.
			Date finishDate = (Date) settings.getValue(key, "FINISHEDDATE");

			// No queue name is passed here, unlike queryLogs, which passes the row's queue name.
			task.setStatus(queueStore.pendingCount(null, id));
			
			
			task.setFinishDate(finishDate);
			
			
			// Example: if no finish date is stored, endDate is the time of this call and
			// finishDate stays null. If a finish date is stored, both fields hold it.
			task.setEndDate(finishDate == null ? defaultDate : finishDate);
			
			
			rows.add(task);
		}
		
		
		
		// The Date adapter applies the configured time zone. serializeNulls keeps keys such as a
		// null finishDate in the output.
		JsonBuilder builder = new JsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateSerializer(factory.getConfigStore().getTimeZone()));
		builder.serializeNulls();
		
		
		String json = JsonUtil.toJson(rows, builder);
		return json;
	}


	/**
	 * Returns null rather than JSON when the page has no rows. Each row's status comes from the
	 * queue store using the row's own queue name and id.
	 */
	@Override
	public String queryLogs(Long siteId, int pageIndex, Integer pageSize) {
		
		
		List<Crawler_CrawlDataLogTable> rows = factory.getCrawlDataLogService().findLogs(siteId, pageIndex, pageSize);
		
		
		
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		
		
		
		QueueStoreApi queueStore = factory.getQueueStore();
		
		
		Date defaultDate = new Date();
		
		
		CacheManager cacheManager = factory.getCache();
		
		
		List<CrawlTask> data = new ArrayList<CrawlTask>();
		
		
		
		for (Crawler_CrawlDataLogTable logTable : rows) {
			
			
			CrawlTask task = new CrawlTask();
			
			task.setId(logTable.getId());
			task.setCreateDate(logTable.getCreateDate());
			task.setTaskName(logTable.getTaskName());
			task.setUpdateDate(logTable.getUpdateDate());
			task.setSiteId(logTable.getSiteId());
			task.setFinishDate(logTable.getFinishDate());
			
			task.setStatus(queueStore.pendingCount(logTable.getQueueName(), logTable.getId()));
			
			task.setQueueName(logTable.getQueueName());
			task.setRate(logTable.getRate());
			
			// A row without a finish date is treated as still running, so its counters are read
			// live from the cache and its end date is the time of the call. Finished rows use the
			// counters saved in the row.
			if (logTable.getFinishDate() == null) {
				
				
				String key = String.valueOf(logTable.getId());
				
				Integer urlQueueIn = cacheManager.countEntries(ResourceType.SCHEDULE_URL_QUEUE_IN.name(), key);
				Integer urlQueueOut = cacheManager.countEntries(ResourceType.SCHEDULE_URL_QUEUE_OUT.name(), key);
				Integer urlQueueRunning = cacheManager.countEntries(ResourceType.SCHEDULE_URL_QUEUE_RUNNING.name(), key);
				Integer dataCount = cacheManager.countEntries(ResourceType.SCHEDULE_DATA_COUNT.name(), key);
				
				Integer deploySuccess = cacheManager.countEntries(ResourceType.SCHEDULE_URL_DEPLOY_SUCCESS.name(), key);
				Integer urlException = cacheManager.countEntries(ResourceType.SCHEDULE_URL_FETCH_EXCEPTION.name(), key);
				Integer rulesError = cacheManager.countEntries(ResourceType.SCHEDULE_URL_RULES_ERROR.name(), key);
				
				
				
				task.setUrlQueueIn(urlQueueIn);
				task.setUrlQueueOut(urlQueueOut);
				task.setUrlQueueRunning(urlQueueRunning);
				
				task.setDataCount(dataCount);
				task.setEndDate(defaultDate);
				task.setDeploySuccess(deploySuccess);
				task.setUrlException(urlException);
				task.setRulesError(rulesError);
			}
			else {
				
				
				task.setUrlQueueIn(logTable.getUrlQueueIn());
				task.setUrlQueueOut(logTable.getUrlQueueOut());
				// A finished task has nothing left running, so this is forced to 0 rather than
				// read from the row.
				task.setUrlQueueRunning(0);

				task.setDataCount(logTable.getDataCount());
				task.setEndDate(logTable.getFinishDate());
				
				task.setDeploySuccess(logTable.getDeploySuccess());
				task.setUrlException(logTable.getUrlException());
				task.setRulesError(logTable.getRulesError());
			}
			
			
			data.add(task);
			
			
		}
		
		
		
		JsonBuilder builder = new JsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateSerializer(factory.getConfigStore().getTimeZone()));
		builder.serializeNulls();
		
		
		String json = JsonUtil.toJson(data, builder);
		return json;
	}


	/**
	 * Returns the first page of 20 log rows, or null if there are none. Unlike queryLogs it reads
	 * only persisted row counters, never touches the cache or queue store, and leaves status
	 * unset.
	 */
	@Override
	public String queryRecent(Long siteId) {
		
		
		int pageIndex = 0;
		Integer pageSize = 20;
		
		
		List<Crawler_CrawlDataLogTable> rows = factory.getCrawlDataLogService().findLogsPage(siteId, pageIndex, pageSize);
		
		
		
		if (rows == null || rows.isEmpty()) {
			return null;
		}
		
		
		
		
		List<CrawlTask> data = new ArrayList<CrawlTask>();
		
		
		
		for (Crawler_CrawlDataLogTable logTable : rows) {
			
			
			CrawlTask task = new CrawlTask();
			
			task.setId(logTable.getId());
			task.setCreateDate(logTable.getCreateDate());
			
			task.setTaskName(logTable.getTaskName());
			task.setUpdateDate(logTable.getUpdateDate());
			
			task.setSiteId(logTable.getSiteId());
			task.setFinishDate(logTable.getFinishDate());
			
			
			task.setUrlQueueIn(logTable.getUrlQueueIn());
			task.setUrlQueueOut(logTable.getUrlQueueOut());
			// Set to 0 for every row, finished or not.
			task.setUrlQueueRunning(0);
			
			task.setDataCount(logTable.getDataCount());
			// Copies finishDate, so an unfinished row gets a null end date, which is written as
			// null.
			task.setEndDate(logTable.getFinishDate());
			
			
			task.setDeploySuccess(logTable.getDeploySuccess());
			task.setUrlException(logTable.getUrlException());
			task.setRulesError(logTable.getRulesError());
			
			
			
			data.add(task);
			
			
		}
		
		
		
		JsonBuilder builder = new JsonBuilder();
		// Uses the short "MM-dd HH:mm" pattern, so dates drop the year and seconds.
		builder.registerTypeAdapter(Date.class, new DateSerializer("MM-dd HH:mm", factory.getConfigStore().getTimeZone()));
		builder.serializeNulls();
		
		
		String json = JsonUtil.toJson(data, builder);
		return json;
	}
	

}
