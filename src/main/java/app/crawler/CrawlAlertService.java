package app.crawler;

import com.soso.crawler.model.Crawler_CrawlAlertTable;

/**
 * <p>采集告警服务<p>
 * */
public interface CrawlAlertService {

	public Crawler_CrawlAlertTable findAlertTable(Long siteId);

	/**
	 * Several arguments share a type, so callers must keep this order; the e-mail notice id comes last.
	 */
	public Long addAlert(Long id, Long siteId, Integer urlQueueOut, Integer dataCount, Integer urlException, Integer rulesError, Long emailNoticeId);

	/**
	 * Same threshold order as addAlert, without the row id and the e-mail notice id.
	 */
	public void updateSettings(Long siteId, Integer urlQueueOut, Integer dataCount, Integer urlException, Integer rulesError);
	
}
