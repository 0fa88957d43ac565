package app.crawler;

import com.soso.plugin.bo.HttpCookieBo;

import java.util.List;

/**
 * Loads the cookies sent with a site's requests in a session mode (AppContext.getCookie(),
 * RequestCookieLoader).
 */
public interface Cookie {

    List<HttpCookieBo> loadCookies(Long siteId, Integer sessionMode);
}
