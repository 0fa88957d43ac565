package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A crawl bot: a URL visited at a rate.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_CrawlBotTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    /**
     * The column is sized for 2000 characters, so a longer URL does not fit.
     */
    @Persistent
    @Column(length = 2000)
    private String url;

    /**
     * rate is an Integer here but a String in Crawler_CrawlDataLogTable, so copying it across
     * needs a conversion.
     */
    @Persistent
    private Integer rate;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_CrawlBotTable() {
    }

    public Long getId() {
        return id;
    }

    /**
     * Overrides the key the datastore would otherwise generate on insert.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getRate() {
        return rate;
    }

    public void setRate(Integer rate) {
        this.rate = rate;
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
