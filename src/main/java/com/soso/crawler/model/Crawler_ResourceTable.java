package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A menu resource (ResourceRecord), stored by the resource store of SslContextImpl.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_ResourceTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private String title;

    @Persistent
    private Integer action;

    @Persistent
    @Column(length = 2000)
    private String path;

    @Persistent
    @Column(name = "RESOURCE_RANK")
    private Integer rank;

    @Persistent
    private Integer sort;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_ResourceTable() {
    }

    public Crawler_ResourceTable(String title, Integer action, String path, Integer rank, Integer sort,
            Date createDate) {
        this.title = title;
        this.action = action;
        this.path = path;
        this.rank = rank;
        this.sort = sort;
        this.createDate = createDate;
        this.updateDate = createDate;
    }

    /** Takes the action, path and order values, updated at date; the title stays. */
    public void update(Integer action, String path, Integer rank, Integer sort, Date date) {
        this.action = action;
        this.path = path;
        this.rank = rank;
        this.sort = sort;
        this.updateDate = date;
    }

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Integer getAction() {
        return action;
    }

    public String getPath() {
        return path;
    }

    public Integer getRank() {
        return rank;
    }

    public Integer getSort() {
        return sort;
    }
}
