package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Alert thresholds of a site and the e-mail notice that reports them.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_CrawlAlertTable implements Serializable {

    /**
     * Kept at 1 so serialized detached copies stay readable; changing it makes older streams fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Generated by the datastore on insert, so it stays null on a new instance, and there is no
     * setter.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    /**
     * The thresholds are nullable Integers and start as null, not 0; unboxing an unset one throws
     * NullPointerException.
     */
    @Persistent
    private Integer urlQueueOut;

    @Persistent
    private Integer dataCount;

    @Persistent
    private Integer rulesError;

    @Persistent
    private Integer urlException;

    @Persistent
    private Long emailNoticeId;

    @Persistent
    private Date createDate;

    public Crawler_CrawlAlertTable() {
    }

    public Long getId() {
        return id;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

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

    public Integer getRulesError() {
        return rulesError;
    }

    public void setRulesError(Integer rulesError) {
        this.rulesError = rulesError;
    }

    public Integer getUrlException() {
        return urlException;
    }

    public void setUrlException(Integer urlException) {
        this.urlException = urlException;
    }

    public Long getEmailNoticeId() {
        return emailNoticeId;
    }

    public void setEmailNoticeId(Long emailNoticeId) {
        this.emailNoticeId = emailNoticeId;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
