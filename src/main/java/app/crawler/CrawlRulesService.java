/*
 * Service for crawl extraction rules. It parses and normalises client input, then passes each
 * operation to the remote API taken from the context's component registry: moving, importing,
 * exporting, listing, creating, updating and deleting rules, and test crawls. Create and update
 * reject blank or duplicate names and strip a leading /html from XPath select expressions. toRule
 * then converts the JSON-array fields of a CrawlRulesBo into string arrays. Comma-separated id
 * strings are turned into Long arrays before the remote calls. The userId parameters are never
 * used.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_DataRulesTable;
import com.soso.web.jsonrpc.bo.CrawlRulesBo;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CrawlRulesService extends BaseApi implements Serializable {

	private static final long serialVersionUID = -3004892749285573546L;

	private AppContext context;

	public CrawlRulesService(AppContext context) {
		this.context = context;
	}

	public Boolean move(Long userId, Long siteId, Long sourceRulesVerId, Long[] ruleIndexes, String targetRulesVerId) {
		return context.getComponentRegistry().getRemoteApi().moveRulesToVersion(siteId, sourceRulesVerId, ruleIndexes,
				targetRulesVerId);
	}

	public Boolean importRules(Long userId, Long siteId, Long rulesVerId, String fileName) {
		// A null or empty file name is logged as a warning and reported as false without a remote
		// call. A whitespace-only name is still passed on.
		if (fileName == null || fileName.equals("")) {
			LogUtil.warn(Messages.getMessage("rules.null"));
			return false;
		}
		return context.getComponentRegistry().getRemoteApi().importRulesFile(siteId, rulesVerId, fileName);
	}

	public String exportRules(Long userId, Long siteId, Long rulesVerId) {
		return context.getComponentRegistry().getRemoteApi().exportRulesJson(siteId, rulesVerId);
	}

	public String query(Long userId, Long siteId, Long rulesVerId) {
		// The remote listing call is timed with the wall clock and logged in milliseconds.
		long start = System.currentTimeMillis();
		String json = context.getComponentRegistry().getRemoteApi().listRulesJson(siteId, rulesVerId);
		long times = System.currentTimeMillis() - start;
		LogUtil.info("Times: " + times + "ms");
		return json;
	}

	public Boolean createByXpath(Long userId, Long siteId, Long rulesVerId, String ruleName, Long valueLabelId,
			String xpath, String attr, boolean allowRepeat, Long interceptor, String dateFormat, String fileExtension) {
		boolean flag = false;
		RemoteApi api = context.getComponentRegistry().getRemoteApi();
		// The rule counts as created only when the result's "code" entry equals the string "1".
		// Any other code, or a missing one, gives false.
		if ("1".equals(api.createXpathRule(siteId, rulesVerId, ruleName, valueLabelId, xpath, attr, allowRepeat,
				interceptor, dateFormat, fileExtension).get("code"))) {
			flag = true;
		}
		return flag;
	}

	public Long create(CrawlRulesBo bo) {
		if (bo.getName() == null || "".equals(bo.getName().trim()))
			throw new ServiceException(Messages.getMessage("crawlRules.name.null"));
		RemoteApi api = context.getComponentRegistry().getRemoteApi();
		// Create passes a null id to the duplicate check, while update passes the rule's own id.
		// The label type is also an argument to the check.
		if (api.hasDuplicateRuleName(bo.getSiteId(), bo.getRulesVerId(), null, bo.getName(), bo.getLabelType()))
			throw new ServiceException(Messages.getMessage("isExist.name"));
		if (bo.isXPath() && (bo.getSelectExpress() != null) && !"".equals(bo.getSelectExpress()))
			bo.setSelectExpress(bo.getSelectExpress().replaceFirst("(?i)^/html", "/"));
		return api.createRule(toRule(bo));
	}

	public Boolean update(CrawlRulesBo bo) {
		if (bo.getName() == null || "".equals(bo.getName().trim()))
			throw new ServiceException(Messages.getMessage("crawlRules.name.null"));
		RemoteApi api = context.getComponentRegistry().getRemoteApi();
		if (api.hasDuplicateRuleName(bo.getSiteId(), bo.getRulesVerId(), bo.getId(), bo.getName(), bo.getLabelType()))
			throw new ServiceException(Messages.getMessage("isExist.name"));
		if (bo.isXPath() && (bo.getSelectExpress() != null) && !"".equals(bo.getSelectExpress()))
			bo.setSelectExpress(bo.getSelectExpress().replaceFirst("(?i)^/html", "/"));
		// Only update trims absoluteUrlBase; create stores it as given.
		if (bo.getAbsoluteUrlBase() != null)
			bo.setAbsoluteUrlBase(bo.getAbsoluteUrlBase().trim());
		return api.updateRule(toRule(bo));
	}

	private Crawler_DataRulesTable toRule(CrawlRulesBo bo) {
		// The empty anonymous subclass records String[] as JsonUtil's type argument in a class,
		// where it can be read at runtime.
		JsonUtil<String[]> token = new JsonUtil<String[]>() {
		};
		String[] htmlTags = null;
		// Each JSON field is parsed only when it is non-null and non-empty. Otherwise its array
		// stays null rather than becoming empty.
		if ((bo.getExcludeHtmlTags() != null) && !"".equals(bo.getExcludeHtmlTags()))
			htmlTags = token.fromJson(bo.getExcludeHtmlTags());
		String[] excludeTexts = null;
		if ((bo.getExcludeText() != null) && !"".equals(bo.getExcludeText()))
			excludeTexts = token.fromJson(bo.getExcludeText());
		String[] excludeContent = null;
		// The cantContainText field is parsed into excludeContent.
		if ((bo.getCantContainText() != null) && !"".equals(bo.getCantContainText()))
			excludeContent = token.fromJson(bo.getCantContainText());
		String[] mustContainText = null;
		if ((bo.getMustContainText() != null) && !"".equals(bo.getMustContainText()))
			mustContainText = token.fromJson(bo.getMustContainText());
		String[] replaceText = null;
		if ((bo.getReplaceText() != null) && !"".equals(bo.getReplaceText()))
			replaceText = token.fromJson(bo.getReplaceText());
		String[] mergeRules = null;
		// The convertEncode text becomes the mergeRules array, which is passed near the end of the
		// constructor. It is separate from bo.getMergeRules(), which is passed earlier.
		if ((bo.getConvertEncode() != null) && !"".equals(bo.getConvertEncode()))
			mergeRules = token.fromJson(bo.getConvertEncode());
		// The arguments are positional and many neighbours share a type. A swapped pair would
		// still compile, so the order must follow the constructor's parameters exactly.
		return new Crawler_DataRulesTable(bo.getId(), bo.getSiteId(), bo.getName(), bo.getDefaultValue(), bo.getIsAbsolute(),
				bo.getIsCantNull(), bo.getIsOffset(), bo.getStartString(), bo.getEndString(), bo.getMergeRules(),
				htmlTags, mustContainText, excludeContent, excludeTexts, replaceText, bo.getRegexFilter(),
				bo.getTextLen(), bo.getFunctionExpression(), bo.getSearchRegex(), bo.getSearchMode(),
				bo.getFilterSort(), bo.getValueFromLabel(), bo.getLabelType(), bo.getIsPublic(), bo.getFilterInterId(),
				bo.getFilterPluginId(), bo.getIsDownload(), bo.getFileSavePluginId(), bo.getFileSavePluginRegex(),
				bo.getIsTemp(), bo.getIsLoop(), bo.getIsStartPosition(), bo.getIsConvertEncoding(), mergeRules,
				bo.getIsRegexMustContainText(), bo.getIsRegexCantContainText(), bo.getIsRegexExcludeText(),
				bo.getIsRegexReplaceText(), bo.getIsDefaultValue(), bo.getLabelCombination(), bo.getFileSaveSubDir(),
				bo.getAbsoluteUrlRegex(), bo.getAbsoluteUrlBase(), bo.getIsDataOrigin(), bo.getDataOrigin(),
				bo.getJavascriptFilter(), bo.getIsSingleMatch(), bo.getTextComposition(), bo.getIsHtmlPreprocess(),
				bo.getLoopSplit(), bo.getRulesVerId(), bo.getSelectExpress(), bo.getSelectType(), bo.getSelectAttr(),
				bo.getIsFetchUrl(), bo.getFetchUrlHttpRequestId(), bo.getFetchUrlHttpRequestParams());
	}

	public Boolean remove(Long userId, Long siteId, Long rulesVerId, String ruleIds) {
		// A null or empty id list means nothing to delete, so it returns true without a remote
		// call.
		if ((ruleIds != null) && !"".equals(ruleIds)) {
			String idStrs[] = ruleIds.split(",");
			int len = idStrs.length;
			// A string made only of commas, such as ",,", splits to zero elements because trailing
			// empty strings are dropped, so this returns true.
			if (len == 0)
				return true;
			Long[] ids = new Long[len];
			for (int i = 0; i < len; i++)
				ids[i] = Long.valueOf(idStrs[i]);
			return context.getComponentRegistry().getRemoteApi().deleteRules(siteId, rulesVerId, ids);
		} else
			return true;
	}

	public String analysisJavascript(Long userId, Long siteId, String regexCombination, String text) {
		return context.getComponentRegistry().getRemoteApi().analyzeJavascript(siteId, regexCombination, text);
	}

	public CrawlState crawlTestToBo(Long userId, Long siteId, String regexCombination, String url) {
		// The result is cast to CrawlState, so any other returned type throws ClassCastException.
		return (CrawlState) context.getComponentRegistry().getRemoteApi().crawlTestState(siteId, null, regexCombination, url, null);
	}

	public String crawlTest(Long userId, Long siteId, Long rulesVerId, String url, String ruleIds) {
		Long[] ids = null;
		// Ids are parsed as in remove, except that an absent or all-comma list leaves ids null and
		// the test still runs.
		if ((ruleIds != null) && !"".equals(ruleIds)) {
			String idStrs[] = ruleIds.split(",");
			int len = idStrs.length;
			if (len > 0) {
				ids = new Long[len];
				for (int i = 0; i < len; i++)
					ids[i] = Long.valueOf(idStrs[i]);
			}
		}
		String testUrl = null;
		if (url != null) {
			url = url.trim();
			Pattern patternUrl = Pattern.compile("^https?://.*$", Pattern.CASE_INSENSITIVE);
			Matcher matcherUrl = patternUrl.matcher(url);
			// an http(s) address is passed as the test URL, any other text as the following argument
			if (matcherUrl.find()) {
				testUrl = url;
				url = null;
			}
		}
		// At most one of testUrl and url is non-null here. Both are null only when url was null to
		// begin with.
		return context.getComponentRegistry().getRemoteApi().crawlTestJson(siteId, rulesVerId, testUrl, url, ids);
	}

	public CrawlState viewCode(Long userId, Long siteId, String url) {
		return (CrawlState) context.getComponentRegistry().getRemoteApi().viewPageState(siteId, url);
	}

	public Boolean savePage(Long userId, Long siteId, Long rulesVerId, String pageName, String baseUrl,
			String pageContent) {
		return context.getComponentRegistry().getRemoteApi().savePageText(siteId, rulesVerId, pageName, baseUrl, pageContent);
	}

	public String nextLink(Long userId, Long siteId, Long rulesVerId, String regex, String ruleIds) {
		Long[] ids = null;
		// Ids are parsed the same way as in crawlTest. With no usable ids, null is passed to
		// findNextLink.
		if ((ruleIds != null) && !"".equals(ruleIds)) {
			String idStrs[] = ruleIds.split(",");
			int len = idStrs.length;
			if (len > 0) {
				ids = new Long[len];
				for (int i = 0; i < len; i++)
					ids[i] = Long.valueOf(idStrs[i]);
			}
		}
		return context.getComponentRegistry().getRemoteApi().findNextLink(siteId, rulesVerId, regex, ids);
	}

	public String nextTest(Long userId, Long siteId, Long rulesVerId, String url) {
		return context.getComponentRegistry().getRemoteApi().testNextLink(siteId, rulesVerId, url);
	}

	@Override
	protected AppContext getContext() {
		return context;
	}

}
