package com.soso.crawler.model;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import app.crawler.ProxyConfig;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * An installed plug-in jar.
 */
@PersistenceCapable(detachable = "true")
public class Crawler_PluginTable extends ProxyConfig implements Serializable {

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

    @Persistent
    @Column(length = 255)
    private String name;

    @Persistent
    @Column(length = 255)
    private String className;

    /** The plug-in's /system.properties text (PluginLoader.registerPlugin). */
    @Persistent
    @Column(length = 4000)
    private String systemProperties;

    /** The jar paths the plug-in needs, deployed when its class is not loaded (PluginDeployer). */
    @Persistent(serialized = "true", defaultFetchGroup = "true")
    private String[] subPaths;

    /** "1" url fetch, "2" data filter, "3" file save, "4" data deploy (PluginLoader.registerPlugin). */
    @Persistent
    @Column(length = 10)
    private String type;

    @Persistent(serialized = "true", defaultFetchGroup = "true")
    private String[] methods;

    @Persistent
    @Column(length = 1000)
    private String description;

    @Persistent
    private Integer priority;

    public Crawler_PluginTable() {
    }

    /**
     * path comes before filename here, though both are Strings, so swapping them still compiles.
     * methods and subPaths are stored as passed, not copied.
     */
    public Crawler_PluginTable(String path, String filename, String className, String name, String type,
            String systemProperties, String[] methods, String[] subPaths, String description, Integer priority) {
        this.path = path;
        this.filename = filename;
        this.className = className;
        this.name = name;
        this.type = type;
        this.systemProperties = systemProperties;
        this.methods = methods;
        this.subPaths = subPaths;
        this.description = description;
        this.priority = priority;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Returns the stored array itself, so changes made through it alter this row's in-memory
     * value.
     */
    public String[] getSubPaths() {
        return subPaths;
    }

    /** The system properties as the parameters handed to a deploy plug-in. */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (systemProperties != null) {
            Properties props = new Properties();
            try {
                props.load(new StringReader(systemProperties));
            } catch (IOException e) {
                // Properties.load declares IOException; it is rethrown unchecked, so callers need
                // no handler.
                throw new IllegalStateException(e);
            }
            for (String key : props.stringPropertyNames()) {
                params.put(key, props.getProperty(key));
            }
        }
        return params;
    }

    public String getFilename() {
        return filename;
    }

    public String getPath() {
        return path;
    }

    /** As HttpFetcher's url-fetch config: the plug-in jar (null: the built-in client fetches). */
    @Override
    public String getServer() {
        return filename;
    }

    /** As HttpFetcher's url-fetch config: the plug-in class (null: the built-in client fetches). */
    @Override
    public String getRoot() {
        return className;
    }

    /** A crawl page's copy shares the plug-in row. */
    @Override
    public ProxyConfig copy() {
        return this;
    }
}
