package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A scheduled task of a site.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_ScheduleTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    /**
     * taskName has a getter but no setter here.
     */
    @Persistent
    private String taskName;

    /**
     * Kept as a plain String; this class neither parses nor checks its format.
     */
    @Persistent
    private String scheduleTime;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_ScheduleTable() {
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

    public String getTaskName() {
        return taskName;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
