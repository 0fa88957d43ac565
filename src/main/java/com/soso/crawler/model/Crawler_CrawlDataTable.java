package com.soso.crawler.model;

import com.soso.common.datastore.Text;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.FetchGroup;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One crawled record of a site: the data as JSON text, its digest and deploy state.
 */
@PersistenceCapable(detachable = "true")
@FetchGroup(name = "serializedField", members = {
        @Persistent(name = "data")})
public class Crawler_CrawlDataTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    @Persistent
    private Long crawlUrlId;

    @Persistent
    @Column(length = 2000)
    private String crawlUrl;

    @Persistent
    private String md5Digest;

    // Stored apart from md5Digest, and nothing here keeps the two consistent, so set both from the
    // same digest.
    @Persistent
    private Long md5DigestHash;

    // Serialized and kept out of the default fetch group, so a plain load leaves it unfetched. Add
    // the "serializedField" fetch group before detaching, or getData on the detached copy fails
    // with a detached-field error.
    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private Text data;

    @Persistent
    private Integer status;

    // checkLog holds up to 4000 characters and deployLog up to 1000; longer log text does not fit
    // the columns.
    @Persistent
    @Column(length = 4000)
    private String checkLog;

    @Persistent
    @Column(length = 1000)
    private String deployLog;

    @Persistent
    private Date createDate;

    public Crawler_CrawlDataTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setCrawlUrlId(Long crawlUrlId) {
        this.crawlUrlId = crawlUrlId;
    }

    public void setCrawlUrl(String crawlUrl) {
        this.crawlUrl = crawlUrl;
    }

    public void setMd5Digest(String md5Digest) {
        this.md5Digest = md5Digest;
    }

    public void setMd5DigestHash(Long md5DigestHash) {
        this.md5DigestHash = md5DigestHash;
    }

    public Text getData() {
        return data;
    }

    public void setData(Text data) {
        this.data = data;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setCheckLog(String checkLog) {
        this.checkLog = checkLog;
    }

    public String getDeployLog() {
        return deployLog;
    }

    public void setDeployLog(String deployLog) {
        this.deployLog = deployLog;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    // Returns the same value as getId, so both are null before the first insert.
    public Long primaryKey() {
        return id;
    }
}
