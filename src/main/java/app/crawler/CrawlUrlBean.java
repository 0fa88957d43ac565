package app.crawler;

import java.io.Serializable;
import java.util.Date;

/**
 * One crawl URL as CrawlUrlService lists it to JSON-RPC clients.
 */
public class CrawlUrlBean implements Serializable {

    /**
     * Kept at 1 while the fields stay compatible; a serialized bean reads back only under the same
     * value.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private Long siteId;
    private String url;
    /**
     * 0 for a new row (CrawlUrlTableDao.addUrl) and below 0 once a fetch failed
     * (CrawlUrlErrorStore).
     */
    private Integer status;
    private Date createDate;
    private Date updateDate;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
