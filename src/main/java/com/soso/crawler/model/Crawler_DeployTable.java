package com.soso.crawler.model;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A deployment of a site's data through a deploy plug-in.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_DeployTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    /**
     * This id and the ids below are plain Long columns, not JDO relations. The referenced
     * plug-ins, notice, request and rules version are not loaded with this row, checked, or
     * deleted with it.
     */
    @Persistent
    private Long siteId;

    @Persistent
    private String name;

    @Persistent
    private Long deployPluginId;

    @Persistent
    private Long emailNoticeId;

    @Persistent
    private Long fileSavePluginId;

    @Persistent
    private Long httpRequestId;

    @Persistent
    private Long rulesVerId;

    /**
     * A second site id kept beside siteId; the shown code never derives one from the other.
     */
    @Persistent
    private Long siteIdByURL;

    public Crawler_DeployTable() {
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

    /**
     * name has no setter in this class, so its value comes only from the stored row.
     */
    public String getName() {
        return name;
    }

    public Long getDeployPluginId() {
        return deployPluginId;
    }

    public void setDeployPluginId(Long deployPluginId) {
        this.deployPluginId = deployPluginId;
    }

    public Long getEmailNoticeId() {
        return emailNoticeId;
    }

    public void setEmailNoticeId(Long emailNoticeId) {
        this.emailNoticeId = emailNoticeId;
    }

    public Long getFileSavePluginId() {
        return fileSavePluginId;
    }

    public void setFileSavePluginId(Long fileSavePluginId) {
        this.fileSavePluginId = fileSavePluginId;
    }

    public Long getHttpRequestId() {
        return httpRequestId;
    }

    public void setHttpRequestId(Long httpRequestId) {
        this.httpRequestId = httpRequestId;
    }

    public Long getRulesVerId() {
        return rulesVerId;
    }

    public void setRulesVerId(Long rulesVerId) {
        this.rulesVerId = rulesVerId;
    }

    public Long getSiteIdByURL() {
        return siteIdByURL;
    }

    public void setSiteIdByURL(Long siteIdByURL) {
        this.siteIdByURL = siteIdByURL;
    }
}
