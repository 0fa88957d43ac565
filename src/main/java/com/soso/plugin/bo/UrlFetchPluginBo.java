package com.soso.plugin.bo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The request a URL-fetch plug-in executes.
 */
public class UrlFetchPluginBo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * There are no setters, but the held maps and list can still be changed through the references
     * the getters return.
     */
    private Map<String, String> params;
    private Map<String, String> headers;
    private String url;
    private String body;
    private List<HttpCookieBo> cookies;
    private String contentType;
    private String refererUrl;

    /**
     * Keeps the caller's maps and list themselves, not copies, and accepts null for any argument.
     */
    public UrlFetchPluginBo(Map<String, String> params, Map<String, String> headers, String url,
            String body, List<HttpCookieBo> cookies, String contentType, String refererUrl) {
        this.params = params;
        this.headers = headers;
        this.url = url;
        this.body = body;
        this.cookies = cookies;
        this.contentType = contentType;
        this.refererUrl = refererUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public List<HttpCookieBo> getCookies() {
        return cookies;
    }

    public String getContentType() {
        return contentType;
    }

    public String getRefererUrl() {
        return refererUrl;
    }
}
