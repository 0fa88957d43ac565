package com.soso.crawler.model;

import com.soso.common.datastore.Text;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.FetchGroup;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * Stored HTTP request settings; the headers text is loaded through the
 * "serializedField" fetch group.
 */
@PersistenceCapable(detachable = "true")
@FetchGroup(name = "serializedField", members = {
        @Persistent(name = "requestHeaders")})
public class Crawler_HttpRequestTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private String name;

    @Persistent
    @Column(length = 1000)
    private String userAgent;

    @Persistent
    private String method;

    @Persistent
    private String encoding;

    @Persistent
    private Integer timeout;

    // Stored serialized in one column and left out of the default fetch group. A query or detach
    // must add the "serializedField" group to the fetch plan. Otherwise the detached copy has no
    // headers, and JDO throws when the field is read.
    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private Text requestHeaders;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    // uuid has no setter, so only the constructor or a stored row sets it.
    @Persistent
    private String uuid;

    public Crawler_HttpRequestTable() {
    }

    // No headers argument: requestHeaders stays null until setRequestHeaders is called.
    public Crawler_HttpRequestTable(Long id, String name, String userAgent, String method,
            String encoding, Integer timeout, Date createDate, Date updateDate, String uuid) {
        this.id = id;
        this.name = name;
        this.userAgent = userAgent;
        this.method = method;
        this.encoding = encoding;
        this.timeout = timeout;
        this.createDate = createDate;
        this.updateDate = updateDate;
        this.uuid = uuid;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public Integer getTimeout() {
        return timeout;
    }

    // Boxed, so timeout may be null; no unit is fixed by this class.
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Text getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Text requestHeaders) {
        this.requestHeaders = requestHeaders;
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

    public String getUuid() {
        return uuid;
    }
}
