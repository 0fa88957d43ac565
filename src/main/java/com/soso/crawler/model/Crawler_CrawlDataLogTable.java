package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * The log row of one crawl task of a site, with its final counts.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_CrawlDataLogTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert, with no setter.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    @Persistent
    private String taskName;

    @Persistent
    private String queueName;

    /**
     * Stored as text, unlike the Integer rate of Crawler_CrawlBotTable.
     */
    @Persistent
    private String rate;

    /**
     * All counts are nullable Integers; a row whose counts were never written returns null, not 0,
     * so totals need a null check before adding.
     */
    @Persistent
    private Integer urlQueueIn;

    @Persistent
    private Integer urlQueueOut;

    @Persistent
    private Integer dataCount;

    @Persistent
    private Integer deploySuccess;

    @Persistent
    private Integer urlException;

    @Persistent
    private Integer rulesError;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    @Persistent
    private Date finishDate;

    public Crawler_CrawlDataLogTable() {
    }

    public Long getId() {
        return id;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getQueueName() {
        return queueName;
    }

    public String getRate() {
        return rate;
    }

    public Integer getUrlQueueIn() {
        return urlQueueIn;
    }

    public Integer getUrlQueueOut() {
        return urlQueueOut;
    }

    public Integer getDataCount() {
        return dataCount;
    }

    public Integer getDeploySuccess() {
        return deploySuccess;
    }

    public Integer getUrlException() {
        return urlException;
    }

    public Integer getRulesError() {
        return rulesError;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Date getFinishDate() {
        return finishDate;
    }

    /**
     * finishDate is the only field this class lets a caller change; the other values are only read
     * as loaded.
     */
    public void setFinishDate(Date finishDate) {
        this.finishDate = finishDate;
    }
}
