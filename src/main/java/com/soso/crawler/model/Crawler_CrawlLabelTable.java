package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A crawl label of a site (CrawlLabel), stored by the label store of UrlBuilderImpl.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_CrawlLabelTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private String name;

    @Persistent
    private Long siteId;

    @Persistent
    private String namePinyin;

    @Persistent
    @Column(length = 2000)
    private String webUrl;

    @Persistent
    private String labelKey;

    @Persistent
    private Long pid;

    @Persistent
    private Integer labelType;

    @Persistent
    @Column(length = 2000, name = "LABEL_VALUE")
    private String value;

    @Persistent
    private Integer xPath;

    @Persistent
    @Column(name = "LABEL_START")
    private Integer start;

    @Persistent
    @Column(length = 4000)
    private String labelRules;

    @Persistent
    @Column(length = 1000)
    private String repwd;

    @Persistent
    private Long concat;

    @Persistent
    private Integer splitter;

    @Persistent
    @Column(length = 1000)
    private String repwd2;

    @Persistent
    private Boolean disabled;

    @Persistent
    private Boolean isLabel;

    @Persistent
    private Boolean isReversion;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_CrawlLabelTable() {
    }

    public Crawler_CrawlLabelTable(String name, Long siteId, String namePinyin, String webUrl, String labelKey, Long pid, Integer labelType, String value, Integer xPath, Integer start, String labelRules, String repwd, Long concat, Integer splitter, String repwd2, Boolean disabled, Boolean isLabel, Boolean isReversion, Date createDate) {
        this.name = name;
        this.siteId = siteId;
        this.namePinyin = namePinyin;
        this.webUrl = webUrl;
        this.labelKey = labelKey;
        this.pid = pid;
        this.labelType = labelType;
        this.value = value;
        this.xPath = xPath;
        this.start = start;
        this.labelRules = labelRules;
        this.repwd = repwd;
        this.concat = concat;
        this.splitter = splitter;
        this.repwd2 = repwd2;
        this.disabled = disabled;
        this.isLabel = isLabel;
        this.isReversion = isReversion;
        this.createDate = createDate;
        this.updateDate = createDate;
    }

    /** Takes every label field of the given row (not its id or create date), updated at date. */
    public void copyFrom(Crawler_CrawlLabelTable row, Date date) {
        this.name = row.name;
        this.siteId = row.siteId;
        this.namePinyin = row.namePinyin;
        this.webUrl = row.webUrl;
        this.labelKey = row.labelKey;
        this.pid = row.pid;
        this.labelType = row.labelType;
        this.value = row.value;
        this.xPath = row.xPath;
        this.start = row.start;
        this.labelRules = row.labelRules;
        this.repwd = row.repwd;
        this.concat = row.concat;
        this.splitter = row.splitter;
        this.repwd2 = row.repwd2;
        this.disabled = row.disabled;
        this.isLabel = row.isLabel;
        this.isReversion = row.isReversion;
        this.updateDate = date;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getSiteId() {
        return siteId;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public Long getPid() {
        return pid;
    }

    public Integer getLabelType() {
        return labelType;
    }

    public String getValue() {
        return value;
    }

    public Integer getXPath() {
        return xPath;
    }

    public Integer getStart() {
        return start;
    }

    public String getLabelRules() {
        return labelRules;
    }

    public String getRepwd() {
        return repwd;
    }

    public Long getConcat() {
        return concat;
    }

    public Integer getSplitter() {
        return splitter;
    }

    public String getRepwd2() {
        return repwd2;
    }

    public Boolean getDisabled() {
        return disabled;
    }

    public Boolean getIsLabel() {
        return isLabel;
    }

    public Boolean getIsReversion() {
        return isReversion;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }
}
