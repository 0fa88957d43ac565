package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A task queue definition: rate, rate unit, bucket size and concurrency.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_QueueTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The datastore assigns the id on first persist.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private String name;

    /**
     * rate, rateUnit, bucketSize and maxConcurrent have getters only and keep the stored values.
     * The Integer ones may be null, so callers that unbox must check.
     */
    @Persistent
    private Integer rate;

    @Persistent
    private String rateUnit;

    @Persistent
    private Integer bucketSize;

    @Persistent
    private Integer maxConcurrent;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_QueueTable() {
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getRate() {
        return rate;
    }

    public String getRateUnit() {
        return rateUnit;
    }

    public Integer getBucketSize() {
        return bucketSize;
    }

    public Integer getMaxConcurrent() {
        return maxConcurrent;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Returns the same id as getId().
     */
    public Long primaryKey() {
        return id;
    }
}
