package com.soso.crawler.model;

import com.soso.common.datastore.Text;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A plug-in configuration record.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_PluginConfigTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private String title;

    @Persistent
    @Column(length = 2000)
    private String url;

    @Persistent
    @Column(length = 1000)
    private String description;

    @Persistent
    private String type;

    /**
     * Unlike the request headers, keyword is in the default fetch group, so it is loaded and kept
     * on detach with every fetch. Being serialized, its contents cannot be used in a query.
     */
    @Persistent(serialized = "true", defaultFetchGroup = "true")
    private Text keyword;

    @Persistent
    private Date createDate;

    @Persistent
    private Date updateDate;

    public Crawler_PluginConfigTable() {
    }

    /**
     * Every field, id included, is set only here; the class has no other setters.
     */
    public Crawler_PluginConfigTable(Long id, String title, String url, String description,
            String type, Text keyword, Date createDate, Date updateDate) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.description = description;
        this.type = type;
        this.keyword = keyword;
        this.createDate = createDate;
        this.updateDate = updateDate;
    }
}
