package com.soso.crawler.model;

import java.io.Serializable;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A deploy record of crawled data.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_CrawlDataDeployTable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The generated key is the only persisted field, so a record holds nothing else.
     */
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    public Crawler_CrawlDataDeployTable() {
    }
}
