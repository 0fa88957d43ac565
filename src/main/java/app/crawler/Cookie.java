package app.crawler;

import com.soso.plugin.bo.HttpCookieBo;

import java.util.List;

/**
 * A type named in AppContext's signatures with no counterpart among the existing classes.
 * Members are added as the callers of its accessor are pointed at it.
 */
public interface Cookie {

    List<HttpCookieBo> loadCookies(Long siteId, Integer sessionMode);
}
