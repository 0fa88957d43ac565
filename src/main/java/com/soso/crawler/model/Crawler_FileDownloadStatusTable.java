package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Progress and result of one file download.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_FileDownloadStatusTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long siteId;

    /**
     * crawlUrl and originalFile have getters but no setters here, so they keep the values stored
     * with the row.
     */
    @Persistent
    @Column(length = 2000)
    private String crawlUrl;

    @Persistent
    @Column(length = 2000)
    private String originalFile;

    /**
     * The message column holds up to 1000 characters.
     */
    @Persistent
    @Column(length = 1000)
    private String message;

    /**
     * percentage, rate and both lengths are boxed and read null until set.
     */
    @Persistent
    private Double percentage;

    @Persistent
    private Double rate;

    /**
     * A bare Integer code; this class defines no meanings for it.
     */
    @Persistent
    private Integer status;

    @Persistent
    private Long downloadFileLength;

    @Persistent
    private Long fileLength;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_FileDownloadStatusTable() {
    }

    public Long getId() {
        return id;
    }

    public String getCrawlUrl() {
        return crawlUrl;
    }

    public String getOriginalFile() {
        return originalFile;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setDownloadFileLength(Long downloadFileLength) {
        this.downloadFileLength = downloadFileLength;
    }

    public void setFileLength(Long fileLength) {
        this.fileLength = fileLength;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
