/*
 * Round-trips crawled record groups through the task queue. submitCrawlData packs identifiers into
 * a string map as a SPIDER_CRAWL_DATA_RETURN message, and handle later unpacks the same keys and
 * passes everything to the crawl-data service. The key names on both sides must stay in step.
 * handle also looks up the site description by its two digests to supply request config, retry
 * policy and page settings.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CrawlDataSender extends AbstractTaskHandler {
	private AppContext crawlContext;

	public CrawlDataSender(AppContext context) {
		this.crawlContext = context;
	}

	@Override
	public void handle(Message2 msg) {
		// Assumes every message routed here is a ParamMap; anything else throws
		// ClassCastException.
		ParamMap paramMap = (ParamMap) msg;

		Map map = paramMap.getParams();
		List descList = paramMap.getGroups();
		if ((descList == null) || (descList.isEmpty())) {
			LogUtil.log(Messages.get("crawlDataReturn.noData.return"));
			return;
		}
		String urlDigest = (String) map.get("url");
		String originalUrl = (String) map.get("originalUrl");
		String desDigest = (String) map.get("readInfoDigest");
		String desUrlDigest = (String) map.get("readInfoUrl");
		String logSeq = (String) map.get("logSeq");
		String originalUrlIdValue = (String) map.get("originalUrlId");
		Long originalUrlId = null;
		// An empty string counts as absent, and a non-numeric value throws NumberFormatException.
		if ((originalUrlIdValue != null) && (!"".equals(originalUrlIdValue))) {
			originalUrlId = Long.valueOf(originalUrlIdValue);
		}
		// submitCrawlData always puts exceptionTimes and spiderDepth, so messages it built parse
		// here without a null check.
		int failedTaskRetryCount = Integer
				.parseInt((String) map.get("exceptionTimes"));
		int spiderDepth = Integer.parseInt((String) map.get("spiderDepth"));
		String crawlDataLogId = (String) map.get("crawlDataLogId");
		Long logId = null;
		if ((crawlDataLogId != null) && (!"".equals(crawlDataLogId))) {
			logId = Long.parseLong(crawlDataLogId);
		}
		CrawlPageInfo des = this.crawlContext.getSiteLookup().findSite(
				desDigest, desUrlDigest);
		// When the site is unknown, the message is logged and dropped.
		if (des == null) {
			LogUtil.log(Messages
					.format("crawlDataApi.crawl.form.error"));
			return;
		}
		CrawlParams crawlParams = new CrawlParams();
		crawlParams
				.setRequestConfig(des.getSessionConfig());
		crawlParams
				.setRequestOptions(des.getRetryPolicy());
		this.crawlContext.getCrawlDataService()
				.processCrawlData(null, descList, crawlParams,
						des.getPageGroups(),
						desDigest, desUrlDigest, originalUrlId, originalUrl,
						urlDigest, logSeq, des.getPageIndex(),
						des.isMultiRecord(), logId, true,
						failedTaskRetryCount, spiderDepth);
	}

	public void submitCrawlData(List<List<SearchItem>> descList,
			String originalUrl, String urlDigest, String desDigest,
			String desUrlDigest, String logSeq, Long originalUrlId,
			Long logId, int failedTaskRetryCount,
			int spiderDepth) {
		// Optional values are added only when non-null, so handle reads the missing keys back as
		// null.
		Map params = new HashMap();
		params.put("url", urlDigest);
		params.put("readInfoDigest", desDigest);
		params.put("readInfoUrl", desUrlDigest);
		params.put("exceptionTimes", String.valueOf(failedTaskRetryCount));
		params.put("spiderDepth", String.valueOf(spiderDepth));
		if (originalUrlId != null) {
			params.put("originalUrlId", String.valueOf(originalUrlId));
		}
		if (logId != null) {
			params.put("crawlDataLogId", String.valueOf(logId));
		}
		if (logSeq != null) {
			params.put("logSeq", logSeq);
		}
		if (originalUrl != null) {
			params.put("originalUrl", originalUrl);
		}
		// The retry mode travels as the enum's name string.
		String retryMode = RetryMode.R4.name();

		Map extraParams = new HashMap();
		ParamMap paramMap = new ParamMap(TaskType.SPIDER_CRAWL_DATA_RETURN,
				retryMode, null, params, extraParams);
		paramMap.setGroups(descList);
		getMessageQueue().enqueue(paramMap);
	}

	@Override
	protected TaskQueue getMessageQueue() {
		return this.crawlContext.getQueue();
	}
}
