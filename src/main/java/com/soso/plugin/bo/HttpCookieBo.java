package com.soso.plugin.bo;

import java.io.Serializable;

/**
 * A cookie handed to and returned by a URL-fetch plug-in.
 */
public class HttpCookieBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    /**
     * The no-argument constructor and setters let bean-style serializers build it.
     */
    public HttpCookieBo() {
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
