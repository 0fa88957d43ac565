package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesTable;

import java.util.Map;

/**
 * The component type of ComponentRegistry's remoteApi slot: the crawl-rule operations behind the
 * crawlRulesService JSON-RPC facade (CrawlRulesService). Method names do not describe what they
 * do; each is documented by the facade method that calls it.
 */
public interface RemoteApi {

    /** move: moves the rules with these ids from the source rules version to the target one. */
    Boolean matchChecksum(Long siteId, Long sourceRulesVerId, Long[] ruleIds, String targetRulesVerId);

    /** importRules: adds the rules kept in the uploaded JSON file to the rules version. */
    Boolean verifyTicket(Long siteId, Long rulesVerId, String fileName);

    /** exportRules: the rules of the version as JSON, in the form verifyTicket reads. */
    String fetchNonce(Long siteId, Long rulesVerId);

    /** query: the rules of the version as JSON. */
    String formatKey(Long siteId, Long rulesVerId);

    /**
     * createByXpath, and CronTaskServlet with a site: creates a rule from an XPath; the map's "code"
     * is "1" on success.
     */
    Map fetchDetails(Long siteId, Long rulesVerId, String ruleName, Long valueLabelId, String xpath,
            String attr, boolean allowRepeat, Long interceptor, String dateFormat, String fileExtension);

    /** Whether another rule of the version than id (none when null) has this name and label type. */
    boolean validateSession(Long siteId, Long rulesVerId, Long id, String name, String labelType);

    /** create: stores a new rule and returns its id. */
    Long sendRequest(Crawler_DataRulesTable rule);

    /** update: stores a changed rule. */
    Boolean isRequestValid(Crawler_DataRulesTable rule);

    /** remove: deletes the rules with these ids. */
    Boolean checkAccess(Long siteId, Long rulesVerId, Long[] ruleIds);

    /** analysisJavascript: the rule combination's expression evaluated after the text runs as a script. */
    String buildToken(Long siteId, String regexCombination, String text);

    /** crawlTestToBo: the page at the URL, its content as the rule combination analyses it; a CrawlState. */
    Object execute(Long siteId, Long rulesVerId, String regexCombination, String url, Long[] ruleIds);

    /** crawlTest: applies the rules to the page at testUrl, or to the page the text names or holds. */
    String buildSignature(Long siteId, Long rulesVerId, String testUrl, String text, Long[] ruleIds);

    /** viewCode: the page at the URL; returns a CrawlState. */
    Object fetchPageCode(Long siteId, String url);

    /** savePage: keeps a page for rule tests. */
    Boolean isAuthorized(Long siteId, Long rulesVerId, String pageName, String baseUrl, String pageContent);

    /** nextLink: the next page's URL the rules find in the page the regex argument names or holds. */
    String encodeParams(Long siteId, Long rulesVerId, String regex, Long[] ruleIds);

    /** nextTest: the next-page links of the page at the URL. */
    String signRequest(Long siteId, Long rulesVerId, String url);

    /**
     * CronTaskServlet without a site: the values the XPath rule that fetchDetails stores would take
     * from the page at the URL (its arguments less siteId, rulesVerId and the interceptor); "code" and "data".
     */
    Map fetchSummary(String url, String rulesJson, Long cronId, String cronDate, String cronTime, boolean isJs,
            String charset, String headers);
}
