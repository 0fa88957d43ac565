package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * An export column of a site's crawl data.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_CrawlDataExportTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Generated on insert; a new instance has a null id and no setter exists.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    @Persistent
    private Long rulesVerId;

    /**
     * name, type and value are free strings with no check here; empty or null values are stored as
     * given.
     */
    @Persistent
    private String name;

    @Persistent
    private String type;

    /**
     * Mapped to EXPORT_VALUE because VALUE is a reserved SQL word; the column holds up to 4000
     * characters.
     */
    @Persistent
    @Column(length = 4000, name = "EXPORT_VALUE")
    private String value;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_CrawlDataExportTable() {
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setRulesVerId(Long rulesVerId) {
        this.rulesVerId = rulesVerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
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
