/*
 * Holds one crawl task's bookkeeping: owning site, name, timestamps, URL queue counters, error and
 * data counts, a rate and a status. Every property is a plain getter and setter pair with no
 * validation or derived values. The class is Serializable, so instances can pass through Java
 * serialization.
 */
package app.crawler;

import java.io.Serializable;
import java.util.Date;

public class CrawlTask implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Long and Integer properties stay null until set, and unboxing a null one into a primitive
	 * throws NullPointerException.
	 */
	private Long id;
	private Long siteId;
	private String taskName;
	/**
	 * Date setters store the given reference and getters return it, so mutating a returned Date
	 * changes this task.
	 */
	private Date createDate;
	private Date updateDate;
	private Integer urlQueueIn;
	private Integer urlQueueOut;
	private Integer urlQueueRunning;
	private Date finishDate;
	private Date endDate;
	private Integer dataCount;
	private String queueName;
	private Integer urlException;
	private Integer rulesError;
	private Integer deploySuccess;
	/**
	 * The rate is kept as text rather than a number and is never parsed here.
	 */
	private String rate;
	/**
	 * Status is a primitive int, so it reads 0 rather than null when never set.
	 */
	private int status;

	public int getStatus() {
		return this.status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSiteId() {
		return this.siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getTaskName() {
		return this.taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public Date getCreateDate() {
		return this.createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return this.updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Integer getUrlQueueIn() {
		return this.urlQueueIn;
	}

	public void setUrlQueueIn(Integer urlQueueIn) {
		this.urlQueueIn = urlQueueIn;
	}

	public Integer getUrlQueueOut() {
		return this.urlQueueOut;
	}

	public void setUrlQueueOut(Integer urlQueueOut) {
		this.urlQueueOut = urlQueueOut;
	}

	public Integer getUrlQueueRunning() {
		return this.urlQueueRunning;
	}

	public void setUrlQueueRunning(Integer urlQueueRunning) {
		this.urlQueueRunning = urlQueueRunning;
	}

	public Date getFinishDate() {
		return this.finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public Integer getDataCount() {
		return this.dataCount;
	}

	public void setDataCount(Integer dataCount) {
		this.dataCount = dataCount;
	}

	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Integer getUrlException() {
		return this.urlException;
	}

	public void setUrlException(Integer urlException) {
		this.urlException = urlException;
	}

	public Integer getRulesError() {
		return this.rulesError;
	}

	public void setRulesError(Integer rulesError) {
		this.rulesError = rulesError;
	}

	public Integer getDeploySuccess() {
		return this.deploySuccess;
	}

	public void setDeploySuccess(Integer deploySuccess) {
		this.deploySuccess = deploySuccess;
	}

	public String getQueueName() {
		return this.queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getRate() {
		return this.rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
