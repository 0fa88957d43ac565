package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A counter of one statistic type for a site and a day, month or year.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_StatisticTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    @Persistent
    private String type;

    /**
     * Named STAT_DATE, and count below STAT_COUNT, to avoid the SQL keywords DATE and COUNT.
     * Changing either name would stop existing rows from being read.
     */
    @Persistent
    @Column(name = "STAT_DATE")
    private String date;

    @Persistent
    private String period;

    @Persistent
    @Column(name = "STAT_COUNT")
    private Integer count;

    @Persistent
    private Date createDate;

    public Crawler_StatisticTable() {
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Null until setCount is called, so callers that add to it must handle null.
     */
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }
}
