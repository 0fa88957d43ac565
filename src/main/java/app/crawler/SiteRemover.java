/*
 * Removes a site by queueing six cleanup tasks for its siteId in a fixed order, then deleting the
 * site row directly.
 */
package app.crawler;

import java.util.Map;

public final class SiteRemover extends BaseActionMode implements ActionMode {

	public SiteRemover() {
	}

	@Override
	public void afterRun(Map<String, String> params) {
		
	}

	@Override
	public boolean execute(int batchSize, Map<String, String> params) {
		String siteId = params.get("siteId");
		TaskQueue taskQueue = appContext.getQueue();
		TaskRequest request = new TaskRequest();
		request.putParam("siteId", siteId);
		request.setRemoveMode(new CrawlUrlCleaner());
		taskQueue.enqueue(request);
		request.setRemoveMode(new DataRulesTask());
		taskQueue.enqueue(request);
		request.setRemoveMode(new DeployTask());
		taskQueue.enqueue(request);
		request.setRemoveMode(new SearchIndexCleaner());
		taskQueue.enqueue(request);
		request.setRemoveMode(new CrawlDataTask());
		taskQueue.enqueue(request);
		request.setRemoveMode(new CrawlCacheTask());
		taskQueue.enqueue(request);
		// siteId must be a numeric string, or Long.valueOf throws after the tasks are queued but
		// before the row is removed and the log line is written.
		appContext.getSiteTableDao().removeSite(Long.valueOf(siteId));
		LogUtil.info(Messages.get("data.remove.count", 1));
		return false;
	}

}
