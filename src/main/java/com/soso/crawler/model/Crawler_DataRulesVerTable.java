package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A rules version of a site: how its pages are requested, ordered by type and sortIndex.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_DataRulesVerTable implements Serializable {

    /**
     * Fixed at 1, so Java serialization still reads older serialized instances after fields are
     * added or removed; fields missing from the stream take their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The datastore assigns the id when the row is first persisted, so it is null on a new
     * instance until then.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    /**
     * siteId, httpRequestId and urlfetchPluginId are plain Long ids, not JDO relations, so nothing
     * here checks that the referenced rows exist.
     */
    @Persistent
    private Long siteId;

    @Persistent
    private String name;

    @Persistent
    private Integer type;

    /**
     * Boxed like type: null when unset, so code that orders by it or unboxes it has to allow for
     * null.
     */
    @Persistent
    private Integer sortIndex;

    @Persistent
    private Long httpRequestId;

    @Persistent
    private Long urlfetchPluginId;

    @Persistent
    @Column(length = 2000)
    private String url;

    @Persistent
    @Column(length = 4000)
    private String params;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_DataRulesVerTable() {
    }

    public Long getId() {
        return id;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setHttpRequestId(Long httpRequestId) {
        this.httpRequestId = httpRequestId;
    }

    public void setUrlfetchPluginId(Long urlfetchPluginId) {
        this.urlfetchPluginId = urlfetchPluginId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
