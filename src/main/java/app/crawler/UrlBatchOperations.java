/*
 * Adds URLs to a site through the context's crawl URL matcher, and each add method returns how
 * many addUrl calls reported success. Input is either a "|$|"-separated string, lines of such
 * strings, or one pattern expanded over a numeric range. getTitleById builds the site's import,
 * delete and fetch endpoint URLs as JSON.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

public final class UrlBatchOperations implements UrlBatchApi {
    private AppContext context;
    public UrlBatchOperations(AppContext context) {
        this.context = context;
    }
    @Override
    public String getTitleById(Long id) {
        String rpcHost = this.context.getServerUrl();
        String apiPath = this.context.getContextPath();
        // Each URL ends with an empty "urls=" for the caller to append to; a null id is written as
        // "null".
        String importUrl = rpcHost + apiPath + "/api/url/import" + "?siteId=" + id + "&urls=";
        String deleteUrl = rpcHost + apiPath + "/api/url/delete" + "?siteId=" + id + "&urls=";
        String fetchUrl = rpcHost + apiPath + "/api/url/fetch" + "?siteId=" + id + "&urls=";
        Map<String, String> urls = new HashMap<String, String>();
        urls.put("apiImportUrl", importUrl);
        urls.put("apiDeleteUrl", deleteUrl);
        urls.put("apiFetchUrl", fetchUrl);
        return JsonUtil.toJson(urls);
    }
    @Override
    public Integer saveRecord(Long id, String urls, Long scheduleId) {
        UrlMatcher crawlUrlDao = this.context.getCrawlUrlDao();
        // \Q...\E makes "|$|" literal, so "a|$|b" splits into "a" and "b"; trailing empty pieces
        // are dropped by split.
        String[] urlList = urls.split("\\Q|$|\\E");
        Integer count = 0;
        for (String url : urlList) {
            if (crawlUrlDao.addUrl(url, id, scheduleId)) {
                count++;
            }
        }
        return count;
    }
    @Override
    public Integer countByName(Long id, String names) {
        UrlMatcher crawlUrlDao = this.context.getCrawlUrlDao();
        // \r\n is tried first, so a Windows line break counts as one break, not two.
        String[] nameList = names.split("(\r\n|\n|\r)");
        Integer count = 0;
        for (String name : nameList) {
            for (String item : name.split("\\Q|$|\\E")) {
                // Names are added without a schedule id.
                if (crawlUrlDao.addUrl(item, id, null)) {
                    count++;
                }
            }
        }
        return count;
    }
    @Override
    public Integer updateScore(Long id, String urlPattern, Integer start, Integer step) {
        UrlMatcher crawlUrlDao = this.context.getCrawlUrlDao();
        Integer count = 0;
        if (urlPattern.indexOf("(*)") != -1) {
            // step is the inclusive end value: start 3 and step 5 add 3, 4 and 5; a start above
            // step adds nothing.
            while (start <= step) {
                // Only the first "(*)" is replaced by the number.
                if (crawlUrlDao.addUrl(urlPattern.replaceFirst("\\(\\*\\)", String.valueOf(start)), id, null)) {
                    count++;
                }
                start++;
            }
        } else {
            // Without a placeholder the pattern is added once as a literal URL.
            if (crawlUrlDao.addUrl(urlPattern, id, null)) {
                count++;
            }
        }
        return count;
    }
}
