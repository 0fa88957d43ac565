package com.soso.web.jsonrpc.bo;

import java.io.Serializable;

/**
 * An extraction rule as sent through JSON-RPC. The list fields (excludeHtmlTags,
 * mustContainText, ...) are JSON arrays of strings. jabsorb fills the bean through its setters.
 */
public class CrawlRulesBo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Ids are Long, so an id that was never sent stays null.
     */
    private Long id;
    private Long siteId;
    private Long rulesVerId;
    private String name;
    private String labelType;
    /**
     * Flags are Boolean, not boolean: an unset flag is null, and unboxing it throws, so test with
     * Boolean.TRUE.equals(...).
     */
    private Boolean isAbsolute;
    private Boolean isCantNull;
    private Boolean isOffset;
    private String searchMode;
    private String searchRegex;
    private String startString;
    private String endString;
    /**
     * These list fields hold the JSON array as text and must be parsed before use.
     */
    private String excludeHtmlTags;
    private String mustContainText;
    private String cantContainText;
    private String excludeText;
    private String replaceText;
    private String convertEncode;
    private String regexFilter;
    private String functionExpression;
    private String textLen;
    private String mergeRules;
    private String filterSort;
    private String valueFromLabel;
    private Boolean isPublic;
    private Boolean isDownload;
    private String fileSavePluginRegex;
    private Boolean isTemp;
    private Boolean isLoop;
    private Boolean isStartPosition;
    private Boolean isConvertEncoding;
    private Boolean isRegexMustContainText;
    private Boolean isRegexCantContainText;
    private Boolean isRegexExcludeText;
    private Boolean isRegexReplaceText;
    private Boolean isDefaultValue;
    private String defaultValue;
    private String labelCombination;
    private String fileSaveSubDir;
    private String absoluteUrlRegex;
    private String absoluteUrlBase;
    private Long filterInterId;
    private Long filterPluginId;
    private Long fileSavePluginId;
    private Boolean isDataOrigin;
    private String dataOrigin;
    private String javascriptFilter;
    private Boolean isSingleMatch;
    private String textComposition;
    private Boolean isHtmlPreprocess;
    private String loopSplit;
    private String selectExpress;
    private String selectType;
    private String selectAttr;
    private Boolean isFetchUrl;
    private Long fetchUrlHttpRequestId;
    private String fetchUrlHttpRequestParams;

    /**
     * jabsorb creates the bean through this public no-argument constructor before calling the
     * setters.
     */
    public CrawlRulesBo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public Long getRulesVerId() {
        return rulesVerId;
    }

    public void setRulesVerId(Long rulesVerId) {
        this.rulesVerId = rulesVerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabelType() {
        return labelType;
    }

    public void setLabelType(String labelType) {
        this.labelType = labelType;
    }

    /**
     * For Boolean, JavaBeans only accepts a get prefix, not is; with getIsAbsolute/setIsAbsolute
     * the property is named isAbsolute, and renaming either one changes that name.
     */
    public Boolean getIsAbsolute() {
        return isAbsolute;
    }

    public void setIsAbsolute(Boolean isAbsolute) {
        this.isAbsolute = isAbsolute;
    }

    public Boolean getIsCantNull() {
        return isCantNull;
    }

    public void setIsCantNull(Boolean isCantNull) {
        this.isCantNull = isCantNull;
    }

    public Boolean getIsOffset() {
        return isOffset;
    }

    public void setIsOffset(Boolean isOffset) {
        this.isOffset = isOffset;
    }

    public String getSearchMode() {
        return searchMode;
    }

    public void setSearchMode(String searchMode) {
        this.searchMode = searchMode;
    }

    public String getSearchRegex() {
        return searchRegex;
    }

    public void setSearchRegex(String searchRegex) {
        this.searchRegex = searchRegex;
    }

    public String getStartString() {
        return startString;
    }

    public void setStartString(String startString) {
        this.startString = startString;
    }

    public String getEndString() {
        return endString;
    }

    public void setEndString(String endString) {
        this.endString = endString;
    }

    public String getExcludeHtmlTags() {
        return excludeHtmlTags;
    }

    public void setExcludeHtmlTags(String excludeHtmlTags) {
        this.excludeHtmlTags = excludeHtmlTags;
    }

    public String getMustContainText() {
        return mustContainText;
    }

    public void setMustContainText(String mustContainText) {
        this.mustContainText = mustContainText;
    }

    public String getCantContainText() {
        return cantContainText;
    }

    public void setCantContainText(String cantContainText) {
        this.cantContainText = cantContainText;
    }

    public String getExcludeText() {
        return excludeText;
    }

    public void setExcludeText(String excludeText) {
        this.excludeText = excludeText;
    }

    public String getReplaceText() {
        return replaceText;
    }

    public void setReplaceText(String replaceText) {
        this.replaceText = replaceText;
    }

    public String getConvertEncode() {
        return convertEncode;
    }

    public void setConvertEncode(String convertEncode) {
        this.convertEncode = convertEncode;
    }

    public String getRegexFilter() {
        return regexFilter;
    }

    public void setRegexFilter(String regexFilter) {
        this.regexFilter = regexFilter;
    }

    public String getFunctionExpression() {
        return functionExpression;
    }

    public void setFunctionExpression(String functionExpression) {
        this.functionExpression = functionExpression;
    }

    public String getTextLen() {
        return textLen;
    }

    public void setTextLen(String textLen) {
        this.textLen = textLen;
    }

    public String getMergeRules() {
        return mergeRules;
    }

    public void setMergeRules(String mergeRules) {
        this.mergeRules = mergeRules;
    }

    public String getFilterSort() {
        return filterSort;
    }

    public void setFilterSort(String filterSort) {
        this.filterSort = filterSort;
    }

    public String getValueFromLabel() {
        return valueFromLabel;
    }

    public void setValueFromLabel(String valueFromLabel) {
        this.valueFromLabel = valueFromLabel;
    }

    public Boolean getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(Boolean isPublic) {
        this.isPublic = isPublic;
    }

    public Boolean getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(Boolean isDownload) {
        this.isDownload = isDownload;
    }

    public String getFileSavePluginRegex() {
        return fileSavePluginRegex;
    }

    public void setFileSavePluginRegex(String fileSavePluginRegex) {
        this.fileSavePluginRegex = fileSavePluginRegex;
    }

    public Boolean getIsTemp() {
        return isTemp;
    }

    public void setIsTemp(Boolean isTemp) {
        this.isTemp = isTemp;
    }

    public Boolean getIsLoop() {
        return isLoop;
    }

    public void setIsLoop(Boolean isLoop) {
        this.isLoop = isLoop;
    }

    public Boolean getIsStartPosition() {
        return isStartPosition;
    }

    public void setIsStartPosition(Boolean isStartPosition) {
        this.isStartPosition = isStartPosition;
    }

    public Boolean getIsConvertEncoding() {
        return isConvertEncoding;
    }

    public void setIsConvertEncoding(Boolean isConvertEncoding) {
        this.isConvertEncoding = isConvertEncoding;
    }

    public Boolean getIsRegexMustContainText() {
        return isRegexMustContainText;
    }

    public void setIsRegexMustContainText(Boolean isRegexMustContainText) {
        this.isRegexMustContainText = isRegexMustContainText;
    }

    public Boolean getIsRegexCantContainText() {
        return isRegexCantContainText;
    }

    public void setIsRegexCantContainText(Boolean isRegexCantContainText) {
        this.isRegexCantContainText = isRegexCantContainText;
    }

    public Boolean getIsRegexExcludeText() {
        return isRegexExcludeText;
    }

    public void setIsRegexExcludeText(Boolean isRegexExcludeText) {
        this.isRegexExcludeText = isRegexExcludeText;
    }

    public Boolean getIsRegexReplaceText() {
        return isRegexReplaceText;
    }

    public void setIsRegexReplaceText(Boolean isRegexReplaceText) {
        this.isRegexReplaceText = isRegexReplaceText;
    }

    public Boolean getIsDefaultValue() {
        return isDefaultValue;
    }

    public void setIsDefaultValue(Boolean isDefaultValue) {
        this.isDefaultValue = isDefaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public String getLabelCombination() {
        return labelCombination;
    }

    public void setLabelCombination(String labelCombination) {
        this.labelCombination = labelCombination;
    }

    public String getFileSaveSubDir() {
        return fileSaveSubDir;
    }

    public void setFileSaveSubDir(String fileSaveSubDir) {
        this.fileSaveSubDir = fileSaveSubDir;
    }

    public String getAbsoluteUrlRegex() {
        return absoluteUrlRegex;
    }

    public void setAbsoluteUrlRegex(String absoluteUrlRegex) {
        this.absoluteUrlRegex = absoluteUrlRegex;
    }

    public String getAbsoluteUrlBase() {
        return absoluteUrlBase;
    }

    public void setAbsoluteUrlBase(String absoluteUrlBase) {
        this.absoluteUrlBase = absoluteUrlBase;
    }

    public Long getFilterInterId() {
        return filterInterId;
    }

    public void setFilterInterId(Long filterInterId) {
        this.filterInterId = filterInterId;
    }

    public Long getFilterPluginId() {
        return filterPluginId;
    }

    public void setFilterPluginId(Long filterPluginId) {
        this.filterPluginId = filterPluginId;
    }

    public Long getFileSavePluginId() {
        return fileSavePluginId;
    }

    public void setFileSavePluginId(Long fileSavePluginId) {
        this.fileSavePluginId = fileSavePluginId;
    }

    public Boolean getIsDataOrigin() {
        return isDataOrigin;
    }

    public void setIsDataOrigin(Boolean isDataOrigin) {
        this.isDataOrigin = isDataOrigin;
    }

    public String getDataOrigin() {
        return dataOrigin;
    }

    public void setDataOrigin(String dataOrigin) {
        this.dataOrigin = dataOrigin;
    }

    public String getJavascriptFilter() {
        return javascriptFilter;
    }

    public void setJavascriptFilter(String javascriptFilter) {
        this.javascriptFilter = javascriptFilter;
    }

    public Boolean getIsSingleMatch() {
        return isSingleMatch;
    }

    public void setIsSingleMatch(Boolean isSingleMatch) {
        this.isSingleMatch = isSingleMatch;
    }

    public String getTextComposition() {
        return textComposition;
    }

    public void setTextComposition(String textComposition) {
        this.textComposition = textComposition;
    }

    public Boolean getIsHtmlPreprocess() {
        return isHtmlPreprocess;
    }

    public void setIsHtmlPreprocess(Boolean isHtmlPreprocess) {
        this.isHtmlPreprocess = isHtmlPreprocess;
    }

    public String getLoopSplit() {
        return loopSplit;
    }

    public void setLoopSplit(String loopSplit) {
        this.loopSplit = loopSplit;
    }

    public String getSelectExpress() {
        return selectExpress;
    }

    public void setSelectExpress(String selectExpress) {
        this.selectExpress = selectExpress;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getSelectAttr() {
        return selectAttr;
    }

    public void setSelectAttr(String selectAttr) {
        this.selectAttr = selectAttr;
    }

    public Boolean getIsFetchUrl() {
        return isFetchUrl;
    }

    public void setIsFetchUrl(Boolean isFetchUrl) {
        this.isFetchUrl = isFetchUrl;
    }

    public Long getFetchUrlHttpRequestId() {
        return fetchUrlHttpRequestId;
    }

    public void setFetchUrlHttpRequestId(Long fetchUrlHttpRequestId) {
        this.fetchUrlHttpRequestId = fetchUrlHttpRequestId;
    }

    public String getFetchUrlHttpRequestParams() {
        return fetchUrlHttpRequestParams;
    }

    public void setFetchUrlHttpRequestParams(String fetchUrlHttpRequestParams) {
        this.fetchUrlHttpRequestParams = fetchUrlHttpRequestParams;
    }

    /**
     * True when the rule selects by XPath.
     */
    public boolean isXPath() {
        // With the literal first, a null searchMode gives false instead of throwing; the match is
        // case-sensitive, so "XPath" gives false.
        return "xpath".equals(searchMode);
    }
}
