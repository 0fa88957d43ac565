package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * An e-mail notice of a site.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_EmailNoticeTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    @Persistent
    private String name;

    /**
     * All receivers share this one 1000-character column, which limits how many ';'-separated
     * addresses fit.
     */
    @Persistent
    @Column(length = 1000)
    private String toEmail;

    @Persistent
    private Date updateDate;

    @Persistent
    private String subject;

    /**
     * CLOB, so the body is not held to a column length, unlike subject and remark.
     */
    @Persistent
    @Column(jdbcType = "CLOB")
    private String content;

    @Persistent
    @Column(length = 1000)
    private String remark;

    /** Whether content is HTML: sent as an .html attachment instead of the mail body. */
    @Persistent
    private boolean html;

    /**
     * html is primitive, so a new instance starts as false. No setter exists here, so only a
     * stored row can make it true.
     */
    public Crawler_EmailNoticeTable() {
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

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The receivers, separated by ';'. */
    public String getEmail() {
        return toEmail;
    }

    /**
     * Writes the field toEmail. JDO queries and mappings must use that name, not "email".
     */
    public void setEmail(String email) {
        this.toEmail = email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isHtml() {
        return html;
    }
}
