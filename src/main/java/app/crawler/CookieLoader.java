package app.crawler;

import com.soso.plugin.bo.HttpCookieBo;

import java.util.List;

/**
 * Loads the cookies sent with a site's requests in a session mode (AppContext.getCookieLoader(),
 * RequestCookieLoader).
 */
public interface CookieLoader {

    /**
     * Loads per site and session mode, so one site can carry different cookies in each mode.
     */
    List<HttpCookieBo> loadCookies(Long siteId, Integer sessionMode);
}
