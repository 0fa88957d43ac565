package app.crawler;

import com.soso.crawler.bean.SearchItem;
import com.soso.crawler.model.Crawler_DataRulesTable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Jsoup;

/**
 * Fills ComponentRegistry's remoteApi slot: the crawl-rule operations over the rules DAO
 * (AppContext.getRulesDao()) and the file storage. CronTaskServlet stores XPath rules
 * (createXpathRule) or previews one (previewXpathRule). The previews and tests (previewXpathRule, crawlTest,
 * nextLink, nextTest) fetch the page with HttpFetcher, or take a page kept by savePage in the page
 * store (the context's HtmlCache), and extract it with CrawlUtils/RecordExtractor under the site's
 * page info (SiteLookup); the JavaScript analysis runs the JavascriptFilter of the context's
 * pipeline.
 */
public class RemoteApiImpl implements RemoteApi {

    private final AppContext context;

    public RemoteApiImpl(AppContext context) {
        this.context = context;
    }

    public Boolean moveRulesToVersion(Long siteId, Long sourceRulesVerId, Long[] ruleIds, String targetRulesVerId) {
        // A non-numeric target id throws NumberFormatException before any rule moves.
        Long targetId = Long.valueOf(targetRulesVerId);
        RulesDao dao = context.getRulesDao();
        for (Long id : ruleIds) {
            Crawler_DataRulesTable rule = dao.getRule(id);
            // Unknown rules and rules of another version are skipped, so only rules of the source
            // version move.
            if (rule == null || !sourceRulesVerId.equals(rule.getRulesVerId())) {
                continue;
            }
            rule.setRulesVerId(targetId);
            dao.updateRule(rule);
        }
        // updateRule refreshes the target version's sites; the source version changed too.
        dao.refreshSiteCache(sourceRulesVerId);
        return true;
    }

    public Boolean importRulesFile(Long siteId, Long rulesVerId, String fileName) {
        // Uploads are named "file/<stored name>" (UploadService).
        String fileKey = fileName.startsWith("file/") ? fileName.substring("file/".length()) : fileName;
        CrawlDataHolder file = context.getStorage().readFileInfo(fileKey);
        if (file == null || file.getContent() == null) {
            return false;
        }
        String json;
        try {
            json = new String(file.getContent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this is not reached.
            throw new IllegalStateException(e);
        }
        // The JDO state an exported rule carries (the protected dnDetachedState) is not read back.
        List<Crawler_DataRulesTable> rules = new JsonUtil<List<Crawler_DataRulesTable>>() {
        }.fromJson(json, new JsonBuilder().excludeModifiers(Modifier.STATIC, Modifier.TRANSIENT, Modifier.PROTECTED));
        if (rules == null) {
            return false;
        }
        RulesDao dao = context.getRulesDao();
        for (Crawler_DataRulesTable rule : rules) {
            // Ids are cleared so each rule is saved as a new row. Site and version are
            // overwritten, so an export of one version imports into any other.
            rule.setId(null);
            rule.setSiteId(siteId);
            rule.setRulesVerId(rulesVerId);
            dao.saveRule(rule);
        }
        return true;
    }

    public String exportRulesJson(Long siteId, Long rulesVerId) {
        return listRulesJson(siteId, rulesVerId);
    }

    public String listRulesJson(Long siteId, Long rulesVerId) {
        return JsonUtil.toJson(context.getRulesDao().listRulesForVersion(siteId, rulesVerId));
    }

    /**
     * Stores a data field (label type "0") that takes the attr attribute, or the text, of the nodes
     * xpath selects; allowRepeat keeps every match (isLoop). "code" is "0" when the version already
     * has a data field of that name. dateFormat and fileExtension are not stored.
     */
    public Map createXpathRule(Long siteId, Long rulesVerId, String ruleName, Long valueLabelId, String xpath,
            String attr, boolean allowRepeat, Long interceptor, String dateFormat, String fileExtension) {
        Map<String, String> result = new HashMap<String, String>();
        RulesDao dao = context.getRulesDao();
        // The name is checked against data fields (label type "0") only; a rule of another type
        // with the same name does not block it.
        if (dao.hasDuplicateRule(siteId, rulesVerId, null, ruleName, DATA_FIELD)) {
            result.put("code", "0");
            return result;
        }
        // The value label id is stored as text; null stays null.
        String valueFromLabel = valueLabelId == null ? null : String.valueOf(valueLabelId);
        // Every column but those passed here is null.
        dao.saveRule(new Crawler_DataRulesTable(null, siteId, ruleName, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, XPATH, null, valueFromLabel, DATA_FIELD, null,
                interceptor, null, null, null, null, null, allowRepeat, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, rulesVerId,
                toSelectExpress(xpath), null, attr, null, null, null));
        result.put("code", "1");
        return result;
    }

    public boolean hasDuplicateRuleName(Long siteId, Long rulesVerId, Long id, String name, String labelType) {
        return context.getRulesDao().hasDuplicateRule(siteId, rulesVerId, id, name, labelType);
    }

    public Long createRule(Crawler_DataRulesTable rule) {
        return context.getRulesDao().saveRule(rule);
    }

    public Boolean updateRule(Crawler_DataRulesTable rule) {
        return context.getRulesDao().updateRule(rule);
    }

    public Boolean deleteRules(Long siteId, Long rulesVerId, Long[] ruleIds) {
        return context.getRulesDao().deleteRules(siteId, rulesVerId, ruleIds);
    }

    /**
     * analysisJavascript: the value of the rule combination's expression after the text has run
     * as the setup script (the pipeline's JavascriptFilter); "" when the script fails.
     */
    public String analyzeJavascript(Long siteId, String regexCombination, String text) {
        SearchItem item = new SearchItem();
        item.setExpression(regexCombination);
        item.setSetupScript(text);
        // The callback is empty, so the result is read back from the item's value alone.
        context.getPipeline().getFilter15().traverse(item, null, null, null, (model, items, records, params) -> {
        });
        return item.getValue();
    }

    /**
     * crawlTestToBo: the page at the URL as viewCode gives it, its content replaced by the value
     * analysisJavascript makes of it.
     */
    public Object crawlTestState(Long siteId, Long rulesVerId, String regexCombination, String url, Long[] ruleIds) {
        // The loaded state is changed in place; its query becomes the analysed value.
        CrawlState state = context.getUrlCheckDao().loadState(url, siteId);
        state.setQuery(analyzeJavascript(siteId, regexCombination, state.getQuery()));
        return state;
    }

    /**
     * crawlTest: the record the rules (all of the version, or those with ruleIds) extract from the
     * page at testUrl, or else from the page text names (see page), as JSON: a list of records,
     * each a list of DataBeans; one record per match on a multi-record page.
     */
    public String crawlTestJson(Long siteId, Long rulesVerId, String testUrl, String text, Long[] ruleIds) {
        List<SearchItem> items = rules(siteId, rulesVerId, ruleIds);
        // testUrl wins over text; without it the page comes from the page store or from text
        // itself.
        CrawlTarget target = testUrl != null ? fetch(testUrl) : page(siteId, rulesVerId, text);
        // A stored page has the base URL savePage kept; raw text becomes a page with no URL set.
        String url = testUrl != null ? testUrl : target.getRealUrl();
        List<List<SearchItem>> records = new ArrayList<List<SearchItem>>();
        // No rules gives an empty list of records, not an error.
        if (items != null) {
            CrawlPageInfo pageInfo = context.getSiteLookup().findSite(String.valueOf(siteId), url);
            CrawlUtils.crawlPage(items, records, pageInfo, target, Integer.valueOf(0), url, 0, false);
        }
        return JsonUtil.toJson(toDataBeans(records));
    }

    public Object viewPageState(Long siteId, String url) {
        return context.getUrlCheckDao().loadState(url, siteId);
    }

    /** savePage: keeps the page in the page store under its name, for crawlTest and nextLink. */
    public Boolean savePageText(Long siteId, Long rulesVerId, String pageName, String baseUrl, String pageContent) {
        CrawlTarget page = new CrawlTarget();
        page.setRealUrl(baseUrl);
        page.setContent(pageContent);
        // Keyed by site, version and name, so the same page name under another version is a
        // different page.
        context.getAppComponents().getHttpTable().store(pageKey(siteId, rulesVerId, pageName), page);
        return true;
    }

    /**
     * nextLink: the next page's URL the next-page fields (all of the version, or those with
     * ruleIds) find in the page regex names (see page), or null.
     */
    public String findNextLink(Long siteId, Long rulesVerId, String regex, Long[] ruleIds) {
        List<SearchItem> items = rules(siteId, rulesVerId, ruleIds);
        if (items == null) {
            return null;
        }
        CrawlTarget target = page(siteId, rulesVerId, regex);
        // A fresh page info only collects the next-page URL; no site settings are read into it.
        CrawlPageInfo pageInfo = new CrawlPageInfo();
        CrawlUtils.loadNextPageUrl(items, new ArrayList<List<SearchItem>>(), pageInfo, target, target.getRealUrl());
        return pageInfo.getNextPageUrl();
    }

    /** nextTest: the next page's URL the version's next-page fields find on the page, or null. */
    public String testNextLink(Long siteId, Long rulesVerId, String url) {
        List<SearchItem> items = context.getRulesDao().listRuleBeansForVersion(siteId, rulesVerId);
        if (items == null) {
            return null;
        }
        CrawlPageInfo pageInfo = new CrawlPageInfo();
        // Unlike findNextLink, no ruleIds are taken: all of the version's rules are used, and the
        // page is always fetched.
        CrawlUtils.loadNextPageUrl(items, new ArrayList<List<SearchItem>>(), pageInfo, fetch(url), url);
        return pageInfo.getNextPageUrl();
    }

    /**
     * CronTaskServlet without a site: previews the XPath rule createXpathRule would store on the page
     * at url. "data" holds the records (lists of DataBeans named ruleName): one per match with
     * allowRepeat, else one with the first match. "code" is "0" when the page is empty.
     */
    public Map previewXpathRule(String url, String ruleName, Long valueLabelId, String xpath, String attr,
            boolean allowRepeat, String dateFormat, String fileExtension) {
        Map<String, Object> result = new HashMap<String, Object>();
        CrawlTarget target = fetch(url);
        // An empty fetch gives code "0" and no data key.
        if (target.getContent() == null || "".equals(target.getContent())) {
            result.put("code", "0");
            return result;
        }
        List<SearchItem> fields = new ArrayList<SearchItem>();
        // A single field in the stored rule's form (XPATH mode, data label type, select expression
        // and attr); nothing is saved.
        fields.add(new SearchItem(null, url, ruleName, null, null, null, XPATH, null, null, null, null, null, null,
                null, null, null, null, null, Integer.valueOf(0), null, null, null, null, null, null, null, null,
                null, allowRepeat, null, DATA_FIELD, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                toSelectExpress(xpath), null, attr, null, null, null));
        ExtractContext extract = new ExtractContext();
        extract.setUrl(url);
        extract.setContent(target.getContent());
        extract.setTarget(target);
        extract.setDomDocument(new DomDocument(Jsoup.parse(target.getContent())));
        List<List<SearchItem>> records = new ArrayList<List<SearchItem>>();
        if (allowRepeat) {
            // Validation is off, so records with empty values are kept.
            RecordExtractor.extractRecords(extract, records, fields, Integer.valueOf(0), 0, false);
        } else {
            List<SearchItem> record = new ArrayList<SearchItem>();
            // extractRecord fills the record in place; the record is added to records even when it
            // stays empty.
            RecordExtractor.extractRecord(extract, record, fields, Integer.valueOf(0), 0, false);
            records.add(record);
        }
        result.put("code", "1");
        result.put("data", toDataBeans(records));
        return result;
    }

    /**
     * Label type of a data field, as createXpathRule checks and stores it.
     */
    private static final String DATA_FIELD = "0";

    private static final String XPATH = "xpath";

    /** As CrawlRulesService.create stores XPath rules: a leading /html becomes /. */
    private static String toSelectExpress(String xpath) {
        // The match ignores case. /html/body/div becomes //body/div, which matches a body
        // anywhere.
        return xpath == null ? null : xpath.replaceFirst("(?i)^/html", "/");
    }

    /** The rules of the version, or those of it with ruleIds; null when there are none. */
    private List<SearchItem> rules(Long siteId, Long rulesVerId, Long[] ruleIds) {
        return ruleIds == null ? context.getRulesDao().listRuleBeansForVersion(siteId, rulesVerId)
                : context.getRulesDao().listRuleBeansByIds(siteId, rulesVerId, ruleIds);
    }

    /** The page savePage kept under the name text, or else text itself as a page with no URL. */
    private CrawlTarget page(Long siteId, Long rulesVerId, String text) {
        // A null text never looks up the store and becomes an empty page.
        CrawlTarget saved = text == null ? null : context.getAppComponents().getHttpTable().lookup(pageKey(siteId, rulesVerId, text));
        if (saved != null) {
            return saved;
        }
        CrawlTarget target = new CrawlTarget();
        target.setContent(text == null ? "" : text);
        return target;
    }

    private static String pageKey(Long siteId, Long rulesVerId, String pageName) {
        // Site 3, version 7 and page home give page>3>7>home.
        return "page>" + siteId + ">" + rulesVerId + ">" + pageName;
    }

    /** The page at url, fetched as the crawl fetches pages (HttpFetcher). */
    private CrawlTarget fetch(String url) {
        try {
            // Fetch errors become a ServiceException holding the URL and the IOException's text;
            // the IOException is not attached as its cause.
            return context.getPageFetcher().resolve(new CrawlPageInfo(), url, true, null, null);
        } catch (IOException e) {
            throw new ServiceException(url + ": " + e);
        }
    }

    private static List<List<com.soso.crawler.bean.DataBean>> toDataBeans(List<List<SearchItem>> records) {
        List<List<com.soso.crawler.bean.DataBean>> beans = new ArrayList<List<com.soso.crawler.bean.DataBean>>();
        for (List<SearchItem> record : records) {
            beans.add(CrawlUtils.toDataBeans(record));
        }
        return beans;
    }
}
