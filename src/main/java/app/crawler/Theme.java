package app.crawler;

import com.soso.crawler.model.Crawler_CrawlAlertTable;

/**
 * <p>个人主题服务<p>
 * */
public interface Theme {

	public Crawler_CrawlAlertTable findAlertTable(Long dbId);

	/**
	 * Several arguments share a type, so callers must keep this order; the alert id comes last.
	 */
	public Long addAlert(Long themeId, Long themeId2, Integer classDesc, Integer waring, Integer type, Integer realityId, Long alertId);

	public void updateSettings(Long dbId, Integer domainId, Integer index, Integer expire, Integer frequency);
	
}
