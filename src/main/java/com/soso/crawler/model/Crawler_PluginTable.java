package com.soso.crawler.model;

import java.io.Serializable;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * An installed plug-in jar.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_PluginTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    @Column(length = 1000)
    private String filename;

    @Persistent
    @Column(length = 1000)
    private String path;

    public Crawler_PluginTable() {
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }
}
