package com.soso.crawler.bean;

import java.io.Serializable;

/**
 * One named value of a crawled record, as stored in the record's JSON list.
 */
public class DataBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer index;
    private String name;
    private String value;

    /**
     * The no-argument constructor and setters let the bean be built from the record's JSON list.
     */
    public DataBean() {
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
