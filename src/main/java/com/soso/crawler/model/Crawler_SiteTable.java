package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A crawl site: its settings and the ids of the request, plug-in and URL check it uses.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_SiteTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private String name;

    @Persistent
    @Column(length = 2000)
    private String url;

    /**
     * Mapped to SITE_DESC because DESC is an SQL keyword. Renaming the column would stop existing
     * rows from being read. Holds up to 4000 characters.
     */
    @Persistent
    @Column(length = 4000, name = "SITE_DESC")
    private String desc;

    /**
     * The flags are primitive booleans, so a new instance starts with all of them false.
     */
    @Persistent
    private boolean auto;

    @Persistent
    private boolean repeat;

    @Persistent
    private boolean repeatData;

    @Persistent
    private boolean notSaveRepeatData;

    @Persistent
    private boolean saveData;

    @Persistent
    private boolean newDataInEndPage;

    /**
     * A plain String column; this class does not compute or verify the digest.
     */
    @Persistent
    private String cacheMd5Digest;

    /**
     * The Integer settings are boxed and null when unset, so callers that unbox them must check
     * first.
     */
    @Persistent
    private Integer crawlNumLimit;

    @Persistent
    private Integer delay;

    @Persistent
    private Integer expiredDaysUrl;

    @Persistent
    private Integer sessionMode;

    @Persistent
    private String queueName;

    @Persistent
    private String deployQueueName;

    /**
     * httpRequestId, urlfetchPluginId, urlCheckId and urlOriginSiteId are plain ids, not JDO
     * relations. The rows they name are neither loaded nor checked with the site.
     */
    @Persistent
    private Long httpRequestId;

    @Persistent
    private Long urlfetchPluginId;

    @Persistent
    private Long urlCheckId;

    @Persistent
    private Long urlOriginSiteId;

    @Persistent
    private String encoding;

    @Persistent
    private Integer threadNum;

    @Persistent
    private Integer priority;

    @Persistent
    private Integer timeout;

    @Persistent
    private Integer retryTimes;

    @Persistent
    private boolean redirect;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_SiteTable() {
    }

    /**
     * Twenty-nine positional arguments, with runs of booleans, Integers and Longs side by side.
     * Swapping neighbours compiles silently, so keep calls in field order.
     */
    public Crawler_SiteTable(Long id, String name, String url, String desc, boolean auto,
            boolean repeat, boolean repeatData, boolean notSaveRepeatData, boolean saveData,
            boolean newDataInEndPage, String cacheMd5Digest, Integer crawlNumLimit, Integer delay,
            Integer expiredDaysUrl, Integer sessionMode, String queueName, String deployQueueName,
            Long httpRequestId, Long urlfetchPluginId, Long urlCheckId, Long urlOriginSiteId,
            String encoding, Integer threadNum, Integer priority, Integer timeout,
            Integer retryTimes, boolean redirect, Date createDate, Date updateDate) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.desc = desc;
        this.auto = auto;
        this.repeat = repeat;
        this.repeatData = repeatData;
        this.notSaveRepeatData = notSaveRepeatData;
        this.saveData = saveData;
        this.newDataInEndPage = newDataInEndPage;
        this.cacheMd5Digest = cacheMd5Digest;
        this.crawlNumLimit = crawlNumLimit;
        this.delay = delay;
        this.expiredDaysUrl = expiredDaysUrl;
        this.sessionMode = sessionMode;
        this.queueName = queueName;
        this.deployQueueName = deployQueueName;
        this.httpRequestId = httpRequestId;
        this.urlfetchPluginId = urlfetchPluginId;
        this.urlCheckId = urlCheckId;
        this.urlOriginSiteId = urlOriginSiteId;
        this.encoding = encoding;
        this.threadNum = threadNum;
        this.priority = priority;
        this.timeout = timeout;
        this.retryTimes = retryTimes;
        this.redirect = redirect;
        this.createDate = createDate;
        this.updateDate = updateDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isAuto() {
        return auto;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isRepeatData() {
        return repeatData;
    }

    public boolean isNotSaveRepeatData() {
        return notSaveRepeatData;
    }

    public boolean isSaveData() {
        return saveData;
    }

    public boolean isNewDataInEndPage() {
        return newDataInEndPage;
    }

    public String getCacheMd5Digest() {
        return cacheMd5Digest;
    }

    public void setCacheMd5Digest(String cacheMd5Digest) {
        this.cacheMd5Digest = cacheMd5Digest;
    }

    public Integer getCrawlNumLimit() {
        return crawlNumLimit;
    }

    public Integer getDelay() {
        return delay;
    }

    public Integer getExpiredDaysUrl() {
        return expiredDaysUrl;
    }

    public Integer getSessionMode() {
        return sessionMode;
    }

    public String getQueueName() {
        return queueName;
    }

    public String getDeployQueueName() {
        return deployQueueName;
    }

    public Long getHttpRequestId() {
        return httpRequestId;
    }

    public void setHttpRequestId(Long httpRequestId) {
        this.httpRequestId = httpRequestId;
    }

    public Long getUrlfetchPluginId() {
        return urlfetchPluginId;
    }

    public void setUrlfetchPluginId(Long urlfetchPluginId) {
        this.urlfetchPluginId = urlfetchPluginId;
    }

    public Long getUrlCheckId() {
        return urlCheckId;
    }

    public void setUrlCheckId(Long urlCheckId) {
        this.urlCheckId = urlCheckId;
    }

    public Long getUrlOriginSiteId() {
        return urlOriginSiteId;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
