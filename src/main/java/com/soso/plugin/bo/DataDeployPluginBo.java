package com.soso.plugin.bo;

import java.io.Serializable;
import java.util.Map;

/**
 * The data a deploy plug-in deploys.
 */
public class DataDeployPluginBo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Nothing here is checked for null; every field may be null.
     */
    private Map<String, String> params;
    private String dataKey;
    private String dataName;
    private Integer page;
    private Map<String, String> headers;
    private Map<String, String[]> cookies;

    /**
     * The maps are stored as given, not copied, so later changes by the caller show through the
     * getters.
     */
    public DataDeployPluginBo(Map<String, String> params, String dataKey, String dataName,
            Integer page, Map<String, String> headers, Map<String, String[]> cookies) {
        this.params = params;
        this.dataKey = dataKey;
        this.dataName = dataName;
        this.page = page;
        this.headers = headers;
        this.cookies = cookies;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getDataName() {
        return dataName;
    }

    public Integer getPage() {
        return page;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String[]> getCookies() {
        return cookies;
    }
}
