package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A URL reached through a stored HTTP request, with the table it feeds.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_HttpInterTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long httpRequestId;

    @Persistent
    @Column(length = 2000)
    private String url;

    @Persistent
    private String tableName;

    /**
     * extra holds up to 4000 characters.
     */
    @Persistent
    @Column(length = 4000)
    private String extra;

    @Persistent
    private Date createDate;

    public Crawler_HttpInterTable() {
    }

    /**
     * The argument order differs from the fields: id and createDate come last. url, tableName and
     * extra are adjacent Strings, so swapping them still compiles.
     */
    public Crawler_HttpInterTable(Long httpRequestId, String url, String tableName, String extra,
            Long id, Date createDate) {
        this.httpRequestId = httpRequestId;
        this.url = url;
        this.tableName = tableName;
        this.extra = extra;
        this.id = id;
        this.createDate = createDate;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /** The interface's name. */
    public String getTableName() {
        return tableName;
    }
}
