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

    @Persistent
    @Column(length = 1000)
    private String toEmail;

    @Persistent
    private Date updateDate;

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
}
