package app.crawler;

import java.util.Map;

public final class SiteRemover extends TaskBase implements RemoveHandler {

	public SiteRemover() {
	}

	@Override
	public void afterRun(Map<String, String> params) {
		
	}

	@Override
	public boolean handleRemove(int retry, Map<String, String> params) {
		String siteId = params.get("siteId");
		TaskQueue taskQueue = context.getTasks().getQueue();
		// The same request object is queued each time with a different handler, so this depends on
		// enqueue capturing the handler at the moment of the call.
		TaskRequest request = new TaskRequest();
		request.putParam("siteId", siteId);
		request.setHandler(new CrawlUrlCleaner());
		taskQueue.enqueue(request);
		request.setHandler(new CrawlRuleCleaner());
		taskQueue.enqueue(request);
		request.setHandler(new TaskParams());
		taskQueue.enqueue(request);
		request.setHandler(new SearchIndexCleaner());
		taskQueue.enqueue(request);
		request.setHandler(new SiteRecordCleaner());
		taskQueue.enqueue(request);
		request.setHandler(new SiteStatusCleaner());
		taskQueue.enqueue(request);
		context.getSiteTableDao().isSiteRunning(Long.valueOf(siteId));
		Logger2.info(Messages.format("data.remove.count", 1));
		// Returns false after queuing every cleanup task.
		return false;
	}

}
