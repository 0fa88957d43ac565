package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesTable;

import java.util.Map;

/**
 * The component type of ComponentRegistry's remoteApi slot: the crawl-rule operations behind the
 * crawlRulesService JSON-RPC facade (CrawlRulesService). Each method is documented by the facade
 * method that calls it.
 */
public interface RemoteApi {

    /** move: moves the rules with these ids from the source rules version to the target one. */
    Boolean moveRulesToVersion(Long siteId, Long sourceRulesVerId, Long[] ruleIds, String targetRulesVerId);

    /** importRules: adds the rules kept in the uploaded JSON file to the rules version. */
    Boolean importRulesFile(Long siteId, Long rulesVerId, String fileName);

    /** exportRules: the rules of the version as JSON, in the form importRulesFile reads. */
    String exportRulesJson(Long siteId, Long rulesVerId);

    /** query: the rules of the version as JSON. */
    String listRulesJson(Long siteId, Long rulesVerId);

    /**
     * createByXpath, and CronTaskServlet with a site: creates a rule from an XPath; the map's "code"
     * is "1" on success.
     */
    Map createXpathRule(Long siteId, Long rulesVerId, String ruleName, Long valueLabelId, String xpath,
            String attr, boolean allowRepeat, Long interceptor, String dateFormat, String fileExtension);

    /** Whether another rule of the version than id (none when null) has this name and label type. */
    boolean hasDuplicateRuleName(Long siteId, Long rulesVerId, Long id, String name, String labelType);

    /** create: stores a new rule and returns its id. */
    Long createRule(Crawler_DataRulesTable rule);

    /** update: stores a changed rule. */
    Boolean updateRule(Crawler_DataRulesTable rule);

    /** remove: deletes the rules with these ids. */
    Boolean deleteRules(Long siteId, Long rulesVerId, Long[] ruleIds);

    /** analysisJavascript: the rule combination's expression evaluated after the text runs as a script. */
    String analyzeJavascript(Long siteId, String regexCombination, String text);

    /** crawlTestToBo: the page at the URL, its content as the rule combination analyses it; a CrawlState. */
    Object crawlTestState(Long siteId, Long rulesVerId, String regexCombination, String url, Long[] ruleIds);

    /** crawlTest: applies the rules to the page at testUrl, or to the page the text names or holds. */
    String crawlTestJson(Long siteId, Long rulesVerId, String testUrl, String text, Long[] ruleIds);

    /** viewCode: the page at the URL; returns a CrawlState. */
    Object viewPageState(Long siteId, String url);

    /** savePage: keeps a page for rule tests. */
    Boolean savePageText(Long siteId, Long rulesVerId, String pageName, String baseUrl, String pageContent);

    /** nextLink: the next page's URL the rules find in the page the regex argument names or holds. */
    String findNextLink(Long siteId, Long rulesVerId, String regex, Long[] ruleIds);

    /** nextTest: the next-page links of the page at the URL. */
    String testNextLink(Long siteId, Long rulesVerId, String url);

    /**
     * CronTaskServlet without a site: the values the XPath rule that createXpathRule stores would take
     * from the page at the URL (its arguments less siteId, rulesVerId and the interceptor); "code" and "data".
     */
    Map previewXpathRule(String url, String rulesJson, Long cronId, String cronDate, String cronTime, boolean isJs,
            String charset, String headers);
}
