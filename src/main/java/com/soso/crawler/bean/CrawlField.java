package com.soso.crawler.bean;

import java.io.Serializable;

/**
 * A field whose empty value is filled from its template.
 */
public class CrawlField implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * value is filled from this when value is empty.
     */
    private String template;
    private String value;

    public CrawlField() {
    }

    public String getTemplate() {
        return template;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
