package com.soso.crawler.model;

import com.soso.common.datastore.Text;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A URL check of a site, tied to a deployment and a rules version.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_UrlCheckTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    @Persistent
    private String name;

    /**
     * deployId and rulesVerId are plain Long ids. The deployment and rules version are not loaded
     * or checked with this row.
     */
    @Persistent
    private Long deployId;

    @Persistent
    private Long rulesVerId;

    /**
     * Serialized into one column, so its contents cannot be queried. No fetch-group choice is
     * given here, so whether it loads with the row follows the JDO default for this type.
     */
    @Persistent(serialized = "true")
    private Text definitionErrorRules;

    @Persistent
    private Date updateDate;

    public Crawler_UrlCheckTable() {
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

    public String getName() {
        return name;
    }

    public Long getDeployId() {
        return deployId;
    }

    public void setDeployId(Long deployId) {
        this.deployId = deployId;
    }

    /**
     * rulesVerId has a setter but no getter in this class.
     */
    public void setRulesVerId(Long rulesVerId) {
        this.rulesVerId = rulesVerId;
    }

    public Text getDefinitionErrorRules() {
        return definitionErrorRules;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
