package com.soso.crawler.model;

import java.io.Serializable;
import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.FetchGroup;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One extraction rule of a rules version. The list fields are stored serialized
 * and loaded through the "serializedField" fetch group.
 */
@PersistenceCapable(detachable = "true")
@FetchGroup(name = "serializedField", members = {
        @Persistent(name = "excludeHtmlTags"),
        @Persistent(name = "mustContainText"),
        @Persistent(name = "cantContainText"),
        @Persistent(name = "excludeText"),
        @Persistent(name = "replaceText"),
        @Persistent(name = "convertEncode")})
public class Crawler_DataRulesTable implements Serializable {

    // Kept at 1 so serialized detached copies stay readable; changing it breaks deserialization of
    // older streams.
    private static final long serialVersionUID = 1L;

    // Generated on insert; setId further down can overwrite it.
    @PrimaryKey
    @Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
    private Long id;

    @Persistent
    private Long rulesVerId;

    @Persistent
    private Long siteId;

    @Persistent
    private String name;

    @Persistent
    private String labelType;

    // Named RULE_INDEX in the table because INDEX is an SQL keyword. The constructor leaves it
    // null, so setIndex must run before anything reads it.
    @Persistent
    @Column(name = "RULE_INDEX")
    private Integer index;

    // The Boolean flags are nullable and start as null. Null is not false, and unboxing a null
    // flag in a condition throws NullPointerException.
    @Persistent
    private Boolean isAbsolute;

    @Persistent
    private Boolean isCantNull;

    @Persistent
    private Boolean isOffset;

    @Persistent
    private String searchMode;

    @Persistent
    @Column(length = 4000)
    private String searchRegex;

    @Persistent
    @Column(length = 4000)
    private String startString;

    @Persistent
    @Column(length = 4000)
    private String endString;

    // The six String[] fields are stored serialized as whole values and left out of the default
    // fetch group. Load them through the "serializedField" fetch group before detaching, or
    // reading them on the detached copy fails. Replace an array rather than editing its elements,
    // since in-place element changes may not be tracked for writing back.
    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private String[] excludeHtmlTags;

    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private String[] mustContainText;

    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private String[] cantContainText;

    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private String[] excludeText;

    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private String[] replaceText;

    @Persistent(serialized = "true", defaultFetchGroup = "false")
    private String[] convertEncode;

    @Persistent
    @Column(length = 4000)
    private String regexFilter;

    @Persistent
    @Column(length = 4000)
    private String functionExpression;

    // textLen is kept as a String, not a number, so callers parse it; an empty or non-numeric
    // value is stored as given.
    @Persistent
    private String textLen;

    // Length limits differ per column. This and the other text fields marked 1000 hold 1000
    // characters, selectExpress and fetchUrlHttpRequestParams hold 2000, and searchRegex,
    // startString, endString, regexFilter, functionExpression and javascriptFilter hold 4000.
    @Persistent
    @Column(length = 1000)
    private String mergeRules;

    @Persistent
    private String filterSort;

    @Persistent
    private String valueFromLabel;

    @Persistent
    private Boolean isPublic;

    @Persistent
    private Boolean isDownload;

    @Persistent
    @Column(length = 1000)
    private String fileSavePluginRegex;

    @Persistent
    private Boolean isTemp;

    @Persistent
    private Boolean isLoop;

    @Persistent
    private Boolean isStartPosition;

    @Persistent
    private Boolean isConvertEncoding;

    @Persistent
    private Boolean isRegexMustContainText;

    @Persistent
    private Boolean isRegexCantContainText;

    @Persistent
    private Boolean isRegexExcludeText;

    @Persistent
    private Boolean isRegexReplaceText;

    @Persistent
    private Boolean isDefaultValue;

    @Persistent
    @Column(length = 1000)
    private String defaultValue;

    @Persistent
    @Column(length = 1000)
    private String labelCombination;

    @Persistent
    private String fileSaveSubDir;

    @Persistent
    @Column(length = 1000)
    private String absoluteUrlRegex;

    @Persistent
    @Column(length = 1000)
    private String absoluteUrlBase;

    // filterInterId, filterPluginId, fileSavePluginId and fetchUrlHttpRequestId are bare Long ids,
    // not object references, so nothing here checks that the record they name exists.
    @Persistent
    private Long filterInterId;

    @Persistent
    private Long filterPluginId;

    @Persistent
    private Long fileSavePluginId;

    @Persistent
    private Boolean isDataOrigin;

    @Persistent
    @Column(length = 1000)
    private String dataOrigin;

    @Persistent
    @Column(length = 4000)
    private String javascriptFilter;

    @Persistent
    private Boolean isSingleMatch;

    @Persistent
    @Column(length = 1000)
    private String textComposition;

    @Persistent
    private Boolean isHtmlPreprocess;

    @Persistent
    private String loopSplit;

    @Persistent
    @Column(length = 2000)
    private String selectExpress;

    @Persistent
    private String selectType;

    @Persistent
    private String selectAttr;

    @Persistent
    private Boolean isFetchUrl;

    @Persistent
    private Long fetchUrlHttpRequestId;

    @Persistent
    @Column(length = 2000)
    private String fetchUrlHttpRequestParams;

    @Persistent
    private Date createDate;

    // No-argument constructor that JDO needs to create instances when loading rows.
    public Crawler_DataRulesTable() {
    }

    /** A rule as CrawlRulesService builds it from a CrawlRulesBo; index and createDate stay unset. */
    public Crawler_DataRulesTable(Long id, Long siteId, String name, String defaultValue, Boolean isAbsolute,
            Boolean isCantNull, Boolean isOffset, String startString, String endString, String mergeRules,
            String[] excludeHtmlTags, String[] mustContainText, String[] cantContainText, String[] excludeText,
            String[] replaceText, String regexFilter, String textLen, String functionExpression, String searchRegex,
            String searchMode, String filterSort, String valueFromLabel, String labelType, Boolean isPublic,
            Long filterInterId, Long filterPluginId, Boolean isDownload, Long fileSavePluginId,
            String fileSavePluginRegex, Boolean isTemp, Boolean isLoop, Boolean isStartPosition,
            Boolean isConvertEncoding, String[] convertEncode, Boolean isRegexMustContainText,
            Boolean isRegexCantContainText, Boolean isRegexExcludeText, Boolean isRegexReplaceText,
            Boolean isDefaultValue, String labelCombination, String fileSaveSubDir, String absoluteUrlRegex,
            String absoluteUrlBase, Boolean isDataOrigin, String dataOrigin, String javascriptFilter,
            Boolean isSingleMatch, String textComposition, Boolean isHtmlPreprocess, String loopSplit,
            Long rulesVerId, String selectExpress, String selectType, String selectAttr, Boolean isFetchUrl,
            Long fetchUrlHttpRequestId, String fetchUrlHttpRequestParams) {
        // The parameters come in an order unlike the field order: rulesVerId sits near the end and
        // defaultValue comes fourth. Many neighbours share a type, so a swapped String or Boolean
        // argument still compiles. Check each position against this list when calling.
        this.id = id;
        this.siteId = siteId;
        this.name = name;
        this.defaultValue = defaultValue;
        this.isAbsolute = isAbsolute;
        this.isCantNull = isCantNull;
        this.isOffset = isOffset;
        this.startString = startString;
        this.endString = endString;
        this.mergeRules = mergeRules;
        // Arrays are kept by reference, not copied, so later changes to the caller's array show in
        // this rule.
        this.excludeHtmlTags = excludeHtmlTags;
        this.mustContainText = mustContainText;
        this.cantContainText = cantContainText;
        this.excludeText = excludeText;
        this.replaceText = replaceText;
        this.regexFilter = regexFilter;
        this.textLen = textLen;
        this.functionExpression = functionExpression;
        this.searchRegex = searchRegex;
        this.searchMode = searchMode;
        this.filterSort = filterSort;
        this.valueFromLabel = valueFromLabel;
        this.labelType = labelType;
        this.isPublic = isPublic;
        this.filterInterId = filterInterId;
        this.filterPluginId = filterPluginId;
        this.isDownload = isDownload;
        this.fileSavePluginId = fileSavePluginId;
        this.fileSavePluginRegex = fileSavePluginRegex;
        this.isTemp = isTemp;
        this.isLoop = isLoop;
        this.isStartPosition = isStartPosition;
        this.isConvertEncoding = isConvertEncoding;
        this.convertEncode = convertEncode;
        this.isRegexMustContainText = isRegexMustContainText;
        this.isRegexCantContainText = isRegexCantContainText;
        this.isRegexExcludeText = isRegexExcludeText;
        this.isRegexReplaceText = isRegexReplaceText;
        this.isDefaultValue = isDefaultValue;
        this.labelCombination = labelCombination;
        this.fileSaveSubDir = fileSaveSubDir;
        this.absoluteUrlRegex = absoluteUrlRegex;
        this.absoluteUrlBase = absoluteUrlBase;
        this.isDataOrigin = isDataOrigin;
        this.dataOrigin = dataOrigin;
        this.javascriptFilter = javascriptFilter;
        this.isSingleMatch = isSingleMatch;
        this.textComposition = textComposition;
        this.isHtmlPreprocess = isHtmlPreprocess;
        this.loopSplit = loopSplit;
        this.rulesVerId = rulesVerId;
        this.selectExpress = selectExpress;
        this.selectType = selectType;
        this.selectAttr = selectAttr;
        this.isFetchUrl = isFetchUrl;
        this.fetchUrlHttpRequestId = fetchUrlHttpRequestId;
        this.fetchUrlHttpRequestParams = fetchUrlHttpRequestParams;
    }

    public Long getId() {
        return id;
    }

    public Long getRulesVerId() {
        return rulesVerId;
    }

    public String getName() {
        return name;
    }

    public String getLabelType() {
        return labelType;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Boolean getIsAbsolute() {
        return isAbsolute;
    }

    public Boolean getIsCantNull() {
        return isCantNull;
    }

    public Boolean getIsOffset() {
        return isOffset;
    }

    public String getSearchMode() {
        return searchMode;
    }

    public String getSearchRegex() {
        return searchRegex;
    }

    public String getStartString() {
        return startString;
    }

    public String getEndString() {
        return endString;
    }

    // Returns the stored array itself, so writing into it changes this rule without a setter call.
    public String[] getExcludeHtmlTags() {
        return excludeHtmlTags;
    }

    public String[] getMustContainText() {
        return mustContainText;
    }

    public String[] getCantContainText() {
        return cantContainText;
    }

    public String[] getExcludeText() {
        return excludeText;
    }

    public String[] getReplaceText() {
        return replaceText;
    }

    public String[] getConvertEncode() {
        return convertEncode;
    }

    public String getRegexFilter() {
        return regexFilter;
    }

    public String getFunctionExpression() {
        return functionExpression;
    }

    public String getTextLen() {
        return textLen;
    }

    public String getMergeRules() {
        return mergeRules;
    }

    public String getFilterSort() {
        return filterSort;
    }

    public String getValueFromLabel() {
        return valueFromLabel;
    }

    public Boolean getIsPublic() {
        return isPublic;
    }

    public Boolean getIsDownload() {
        return isDownload;
    }

    public String getFileSavePluginRegex() {
        return fileSavePluginRegex;
    }

    public Boolean getIsTemp() {
        return isTemp;
    }

    public Boolean getIsLoop() {
        return isLoop;
    }

    public Boolean getIsStartPosition() {
        return isStartPosition;
    }

    public Boolean getIsConvertEncoding() {
        return isConvertEncoding;
    }

    public Boolean getIsRegexMustContainText() {
        return isRegexMustContainText;
    }

    public Boolean getIsRegexCantContainText() {
        return isRegexCantContainText;
    }

    public Boolean getIsRegexExcludeText() {
        return isRegexExcludeText;
    }

    public Boolean getIsRegexReplaceText() {
        return isRegexReplaceText;
    }

    public Boolean getIsDefaultValue() {
        return isDefaultValue;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getLabelCombination() {
        return labelCombination;
    }

    public String getFileSaveSubDir() {
        return fileSaveSubDir;
    }

    public String getAbsoluteUrlRegex() {
        return absoluteUrlRegex;
    }

    public String getAbsoluteUrlBase() {
        return absoluteUrlBase;
    }

    public Long getFilterInterId() {
        return filterInterId;
    }

    public Long getFilterPluginId() {
        return filterPluginId;
    }

    public Long getFileSavePluginId() {
        return fileSavePluginId;
    }

    public Boolean getIsDataOrigin() {
        return isDataOrigin;
    }

    public String getDataOrigin() {
        return dataOrigin;
    }

    public String getJavascriptFilter() {
        return javascriptFilter;
    }

    public Boolean getIsSingleMatch() {
        return isSingleMatch;
    }

    public String getTextComposition() {
        return textComposition;
    }

    public Boolean getIsHtmlPreprocess() {
        return isHtmlPreprocess;
    }

    public String getLoopSplit() {
        return loopSplit;
    }

    public String getSelectExpress() {
        return selectExpress;
    }

    public String getSelectType() {
        return selectType;
    }

    public String getSelectAttr() {
        return selectAttr;
    }

    public Boolean getIsFetchUrl() {
        return isFetchUrl;
    }

    public Long getFetchUrlHttpRequestId() {
        return fetchUrlHttpRequestId;
    }

    public String getFetchUrlHttpRequestParams() {
        return fetchUrlHttpRequestParams;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    // Setting an id on a new rule overrides the key the datastore would generate.
    public void setId(Long id) {
        this.id = id;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public void setRulesVerId(Long rulesVerId) {
        this.rulesVerId = rulesVerId;
    }
}
