package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesTable;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

/**
 * Fills ComponentRegistry's remoteApi slot: the crawl-rule operations over the rules DAO
 * (AppContext.getRedirect()) and the file storage. The rule tests that need the extraction engine
 * (crawl tests, JavaScript analysis, next-link tests, saved pages, XPath creation, the
 * CronTaskServlet rule tests) are not implemented.
 */
public class RemoteApiImpl implements RemoteApi {

    private final AppContext context;

    public RemoteApiImpl(AppContext context) {
        this.context = context;
    }

    public Boolean matchChecksum(Long siteId, Long sourceRulesVerId, Long[] ruleIds, String targetRulesVerId) {
        Long targetId = Long.valueOf(targetRulesVerId);
        RulesDao dao = context.getRedirect();
        for (Long id : ruleIds) {
            Crawler_DataRulesTable rule = dao.getRule(id);
            rule.setRulesVerId(targetId);
            dao.updateRule(rule);
        }
        return true;
    }

    public Boolean verifyTicket(Long siteId, Long rulesVerId, String fileName) {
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
            throw new IllegalStateException(e);
        }
        List<Crawler_DataRulesTable> rules = new JsonUtil<List<Crawler_DataRulesTable>>() {
        }.fromJson(json);
        if (rules == null) {
            return false;
        }
        RulesDao dao = context.getRedirect();
        for (Crawler_DataRulesTable rule : rules) {
            rule.setId(null);
            rule.setSiteId(siteId);
            rule.setRulesVerId(rulesVerId);
            dao.saveRule(rule);
        }
        return true;
    }

    public String fetchNonce(Long siteId, Long rulesVerId) {
        return formatKey(siteId, rulesVerId);
    }

    public String formatKey(Long siteId, Long rulesVerId) {
        return JsonUtil.toJson(context.getRedirect().listRulesForVersion(siteId, rulesVerId));
    }

    public Map createByXpath(Long siteId, Long rulesVerId, String ruleName, Long valueLabelId, String xpath,
            String attr, boolean allowRepeat, Long interceptor, String dateFormat, String fileExtension) {
        throw new UnsupportedOperationException("createByXpath");
    }

    public boolean validateSession(Long siteId, Long rulesVerId, Long id, String name, String labelType) {
        return context.getRedirect().hasDuplicateRule(siteId, rulesVerId, id, name, labelType);
    }

    public Long sendRequest(Crawler_DataRulesTable rule) {
        return context.getRedirect().saveRule(rule);
    }

    public Boolean isRequestValid(Crawler_DataRulesTable rule) {
        return context.getRedirect().updateRule(rule);
    }

    public Boolean checkAccess(Long siteId, Long rulesVerId, Long[] ruleIds) {
        return context.getRedirect().deleteRules(siteId, rulesVerId, ruleIds);
    }

    public String buildToken(Long siteId, String regexCombination, String text) {
        throw new UnsupportedOperationException("buildToken");
    }

    public Object execute(Long siteId, Long rulesVerId, String regexCombination, String url, Long[] ruleIds) {
        throw new UnsupportedOperationException("execute");
    }

    public String buildSignature(Long siteId, Long rulesVerId, String testUrl, String text, Long[] ruleIds) {
        throw new UnsupportedOperationException("buildSignature");
    }

    public Object fetchPageCode(Long siteId, String url) {
        return context.getUrlCheckDao().loadState(url, siteId);
    }

    public Boolean isAuthorized(Long siteId, Long rulesVerId, String pageName, String baseUrl, String pageContent) {
        throw new UnsupportedOperationException("isAuthorized");
    }

    public String encodeParams(Long siteId, Long rulesVerId, String regex, Long[] ruleIds) {
        throw new UnsupportedOperationException("encodeParams");
    }

    public String signRequest(Long siteId, Long rulesVerId, String url) {
        throw new UnsupportedOperationException("signRequest");
    }

    public Map fetchDetails(Long siteId, Long rulesVerId, String rulesJson, Long cronId, String cronDate,
            String cronTime, boolean isJs, Long pluginId, String charset, String headers) {
        throw new UnsupportedOperationException("fetchDetails");
    }

    public Map fetchSummary(String url, String rulesJson, Long cronId, String cronDate, String cronTime, boolean isJs,
            String charset, String headers) {
        throw new UnsupportedOperationException("fetchSummary");
    }
}
