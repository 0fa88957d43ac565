package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A URL found for a site, with its crawl status and content digests.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_CrawlUrlTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    /**
     * The column is sized for 2000 characters.
     */
    @Persistent
    @Column(length = 2000)
    private String url;

    @Persistent
    private Integer status;

    /**
     * A primitive boolean, so it is false on a new instance and never null, unlike the Boolean
     * flags of Crawler_DataRulesTable.
     */
    @Persistent
    private boolean isInvalid;

    /**
     * newMd5Digest and oldMd5Digest are separate fields, and nothing here moves the new digest
     * into the old one, so the caller must do that before writing a new digest.
     */
    @Persistent
    private String newMd5Digest;

    @Persistent
    private String oldMd5Digest;

    @Persistent
    private String checkDigest;

    /**
     * errorTimes and md5DigestUpdateCount start as null, not 0, so incrementing one must treat
     * null as 0 first: null becomes 1.
     */
    @Persistent
    private Integer errorTimes;

    @Persistent
    private Integer md5DigestUpdateCount;

    @Persistent
    private Date md5DigestUpdateDate;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_CrawlUrlTable() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Overrides the key the datastore generates on insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setIsInvalid(boolean isInvalid) {
        this.isInvalid = isInvalid;
    }

    public String getNewMd5Digest() {
        return newMd5Digest;
    }

    public void setNewMd5Digest(String newMd5Digest) {
        this.newMd5Digest = newMd5Digest;
    }

    public String getOldMd5Digest() {
        return oldMd5Digest;
    }

    public void setOldMd5Digest(String oldMd5Digest) {
        this.oldMd5Digest = oldMd5Digest;
    }

    public void setCheckDigest(String checkDigest) {
        this.checkDigest = checkDigest;
    }

    public void setErrorTimes(Integer errorTimes) {
        this.errorTimes = errorTimes;
    }

    public Integer getMd5DigestUpdateCount() {
        return md5DigestUpdateCount;
    }

    public void setMd5DigestUpdateCount(Integer md5DigestUpdateCount) {
        this.md5DigestUpdateCount = md5DigestUpdateCount;
    }

    public void setMd5DigestUpdateDate(Date md5DigestUpdateDate) {
        this.md5DigestUpdateDate = md5DigestUpdateDate;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
