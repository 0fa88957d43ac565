package app.crawler;

import java.io.Serializable;

/**
 * A site's alert thresholds and notice, as CrawlAlertManager caches them from Crawler_CrawlAlertTable.
 */
public class AlertConfig implements Serializable {

	/**
	 * A fixed id, so serialized copies still load after compatible changes to this class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each threshold is boxed and may be null when never set. Unboxing it then throws
	 * NullPointerException.
	 */
	private Integer urlQueueOut;

	private Integer dataCount;

	private Integer urlException;

	private Integer rulesError;

	private Long emailNoticeId;

	public Integer getUrlQueueOut() {
		return urlQueueOut;
	}

	public void setUrlQueueOut(Integer urlQueueOut) {
		this.urlQueueOut = urlQueueOut;
	}

	public Integer getDataCount() {
		return dataCount;
	}

	public void setDataCount(Integer dataCount) {
		this.dataCount = dataCount;
	}

	public Integer getUrlException() {
		return urlException;
	}

	public void setUrlException(Integer urlException) {
		this.urlException = urlException;
	}

	public Integer getRulesError() {
		return rulesError;
	}

	public void setRulesError(Integer rulesError) {
		this.rulesError = rulesError;
	}

	public Long getEmailNoticeId() {
		return emailNoticeId;
	}

	public void setEmailNoticeId(Long emailNoticeId) {
		this.emailNoticeId = emailNoticeId;
	}
}
