package com.soso.plugin;

import com.soso.plugin.bo.UrlFetchPluginBo;

import java.util.Map;

/**
 * Contract of a URL-fetch plug-in jar: fetches one request and returns the result under the keys
 * "content", "realURL", "encoding", "cookies" (List of HttpCookieBo) and "exceptionURL" (List of
 * String).
 */
public interface UrlFetchPlugin {

    /**
     * May throw any exception; a result key the plug-in leaves out reads back as null.
     */
    Map<String, Object> execute(UrlFetchPluginBo bo) throws Exception;

    /**
     * Releases the plug-in's resources when its pool discards it.
     */
    void destory();
}
