package com.soso.crawler.bean;

import com.soso.crawler.model.Crawler_HttpInterTable;
import com.soso.crawler.model.Crawler_HttpRequestTable;
import com.soso.crawler.model.Crawler_PluginTable;

import java.io.Serializable;

/**
 * One extraction rule together with the value it extracted from the current page. It is built
 * from a Crawler_DataRulesTable row and passed through the extraction filters.
 */
public class SearchItem implements Serializable, Cloneable {

    /**
     * Fixed at 1 so serialized items keep loading after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String url;
    private String name;
    private Boolean isAbsolute;
    private Boolean isCantNull;
    private Boolean isOffset;
    /**
     * Drives isDomExtract and isTextExtract; only the exact "xpath" selects DOM extraction.
     */
    private String searchMode;
    private String searchRegex;
    private String startString;
    private String endString;
    private String[] excludeHtmlTags;
    private String[] mustContainText;
    /**
     * Returned by getPatterns; isRegex says whether its entries are regular expressions.
     */
    private String[] cantContainText;
    private String[] excludeText;
    private String[] replaceText;
    private String regexFilter;
    private String functionExpression;
    private String textLen;
    /**
     * Also read as the column index.
     */
    private Integer index;
    private String value;
    private String mergeRules;
    /**
     * Comma-separated filter indices, split by getParts.
     */
    private String filterSort;
    private String valueFromLabel;
    private Boolean isPublic;
    private Crawler_PluginTable fileSavePlugin;
    private Boolean isDownload;
    private String fileSavePluginRegex;
    /**
     * isHidden reads this: temporary items stay out of the stored record.
     */
    private Boolean isTemp;
    private Boolean isLoop;
    private Boolean isStartPosition;
    private String labelType;
    private Boolean isConvertEncoding;
    private String[] convertEncode;
    private Boolean isRegexMustContainText;
    /**
     * The only regex flag isRegex reads.
     */
    private Boolean isRegexCantContainText;
    private Boolean isRegexExcludeText;
    private Boolean isRegexReplaceText;
    private Boolean isDefaultValue;
    private String defaultValue;
    private String labelCombination;
    private String fileSaveSubDir;
    private String absoluteUrlRegex;
    private String absoluteUrlBase;
    private Crawler_HttpInterTable filterInter;
    private Crawler_PluginTable filterPlugin;
    private Long filterInterId;
    private Long filterPluginId;
    private Boolean isDataOrigin;
    private String dataOrigin;
    private String javascriptFilter;
    private Long siteId;
    private Boolean isSingleMatch;
    private String textComposition;
    private Boolean isHtmlPreprocess;
    private String loopSplit;
    private Long rulesVerId;
    private String selectExpress;
    private String selectType;
    private String selectAttr;
    private Boolean isFetchUrl;
    private Crawler_HttpRequestTable fetchUrlHttpRequest;
    private String fetchUrlHttpRequestParams;
    private String label;
    /**
     * Null means the JVM's default zone (getTimeZoneId).
     */
    private String timeZoneId;
    private boolean keyField;
    private int partIndex;

    public SearchItem() {
    }

    /**
     * Fills the rule columns only; label, timeZoneId, keyField and partIndex keep their defaults
     * of null, null, false and 0.
     */
    public SearchItem(Long id,
            String url,
            String name,
            Boolean isAbsolute,
            Boolean isCantNull,
            Boolean isOffset,
            String searchMode,
            String searchRegex,
            String startString,
            String endString,
            String[] excludeHtmlTags,
            String[] mustContainText,
            String[] cantContainText,
            String[] excludeText,
            String[] replaceText,
            String regexFilter,
            String functionExpression,
            String textLen,
            Integer index,
            String value,
            String mergeRules,
            String filterSort,
            String valueFromLabel,
            Boolean isPublic,
            Crawler_PluginTable fileSavePlugin,
            Boolean isDownload,
            String fileSavePluginRegex,
            Boolean isTemp,
            Boolean isLoop,
            Boolean isStartPosition,
            String labelType,
            Boolean isConvertEncoding,
            String[] convertEncode,
            Boolean isRegexMustContainText,
            Boolean isRegexCantContainText,
            Boolean isRegexExcludeText,
            Boolean isRegexReplaceText,
            Boolean isDefaultValue,
            String defaultValue,
            String labelCombination,
            String fileSaveSubDir,
            String absoluteUrlRegex,
            String absoluteUrlBase,
            Crawler_HttpInterTable filterInter,
            Crawler_PluginTable filterPlugin,
            Long filterInterId,
            Long filterPluginId,
            Boolean isDataOrigin,
            String dataOrigin,
            String javascriptFilter,
            Long siteId,
            Boolean isSingleMatch,
            String textComposition,
            Boolean isHtmlPreprocess,
            String loopSplit,
            Long rulesVerId,
            String selectExpress,
            String selectType,
            String selectAttr,
            Boolean isFetchUrl,
            Crawler_HttpRequestTable fetchUrlHttpRequest,
            String fetchUrlHttpRequestParams) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.isAbsolute = isAbsolute;
        this.isCantNull = isCantNull;
        this.isOffset = isOffset;
        this.searchMode = searchMode;
        this.searchRegex = searchRegex;
        this.startString = startString;
        this.endString = endString;
        this.excludeHtmlTags = excludeHtmlTags;
        this.mustContainText = mustContainText;
        this.cantContainText = cantContainText;
        this.excludeText = excludeText;
        this.replaceText = replaceText;
        this.regexFilter = regexFilter;
        this.functionExpression = functionExpression;
        this.textLen = textLen;
        this.index = index;
        this.value = value;
        this.mergeRules = mergeRules;
        this.filterSort = filterSort;
        this.valueFromLabel = valueFromLabel;
        this.isPublic = isPublic;
        this.fileSavePlugin = fileSavePlugin;
        this.isDownload = isDownload;
        this.fileSavePluginRegex = fileSavePluginRegex;
        this.isTemp = isTemp;
        this.isLoop = isLoop;
        this.isStartPosition = isStartPosition;
        this.labelType = labelType;
        this.isConvertEncoding = isConvertEncoding;
        this.convertEncode = convertEncode;
        this.isRegexMustContainText = isRegexMustContainText;
        this.isRegexCantContainText = isRegexCantContainText;
        this.isRegexExcludeText = isRegexExcludeText;
        this.isRegexReplaceText = isRegexReplaceText;
        this.isDefaultValue = isDefaultValue;
        this.defaultValue = defaultValue;
        this.labelCombination = labelCombination;
        this.fileSaveSubDir = fileSaveSubDir;
        this.absoluteUrlRegex = absoluteUrlRegex;
        this.absoluteUrlBase = absoluteUrlBase;
        this.filterInter = filterInter;
        this.filterPlugin = filterPlugin;
        this.filterInterId = filterInterId;
        this.filterPluginId = filterPluginId;
        this.isDataOrigin = isDataOrigin;
        this.dataOrigin = dataOrigin;
        this.javascriptFilter = javascriptFilter;
        this.siteId = siteId;
        this.isSingleMatch = isSingleMatch;
        this.textComposition = textComposition;
        this.isHtmlPreprocess = isHtmlPreprocess;
        this.loopSplit = loopSplit;
        this.rulesVerId = rulesVerId;
        this.selectExpress = selectExpress;
        this.selectType = selectType;
        this.selectAttr = selectAttr;
        this.isFetchUrl = isFetchUrl;
        this.fetchUrlHttpRequest = fetchUrlHttpRequest;
        this.fetchUrlHttpRequestParams = fetchUrlHttpRequestParams;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The rule's label type: "0" data field, "1" next-page field, "2" variable.
     */
    public String getType() {
        return labelType;
    }

    /**
     * The current value of the item; getContent, getTagName, getDateText and
     * getKey read the same value.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getContent() {
        return value;
    }

    /**
     * setValue, setContent and setResult all overwrite the one value field, so each filter's
     * result replaces the previous value.
     */
    public void setContent(String value) {
        this.value = value;
    }

    /**
     * Stores a filter's result as the item's value.
     */
    public void setResult(String value) {
        this.value = value;
    }

    public String getTagName() {
        return value;
    }

    public String getDateText() {
        return value;
    }

    public String getKey() {
        return value;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    /**
     * The same index that getIndex returns.
     */
    public Integer getColumnIndex() {
        return index;
    }

    /**
     * The function expression; getSource reads the same expression.
     */
    public String getExpression() {
        return functionExpression;
    }

    public void setExpression(String functionExpression) {
        this.functionExpression = functionExpression;
    }

    public String getSource() {
        return functionExpression;
    }

    /**
     * Overwrites the expression that setExpression sets, and the reverse.
     */
    public void setSource(String functionExpression) {
        this.functionExpression = functionExpression;
    }

    public String getSetupScript() {
        // The JavaScript filter serves as the setup script.
        return javascriptFilter;
    }

    public void setSetupScript(String javascriptFilter) {
        this.javascriptFilter = javascriptFilter;
    }

    /**
     * The HTML tags to remove.
     */
    public String[] getTags() {
        return excludeHtmlTags;
    }

    /**
     * Texts the value must not contain.
     */
    public String[] getPatterns() {
        return cantContainText;
    }

    /**
     * Texts the value must contain.
     */
    public String[] getFormulas() {
        return mustContainText;
    }

    /**
     * Whether the patterns are regular expressions.
     */
    public boolean isRegex() {
        // Only the cant-contain regex flag decides; null counts as false, and the other regex
        // flags are not read here.
        return Boolean.TRUE.equals(isRegexCantContainText);
    }

    /**
     * The length rule, such as ">10" or "<5".
     */
    public String getLengthRule() {
        return textLen;
    }

    public String getMergeExpression() {
        return mergeRules;
    }

    /**
     * The text composition, in which ${this} stands for the value.
     */
    public String getTemplate() {
        return textComposition;
    }

    /**
     * The position in getParts of the next filter to run (DispatchTable); starts at 0.
     */
    public int getPartIndex() {
        return partIndex;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    /**
     * The indices of the filters to run, in order, from the comma separated filter sort.
     */
    public String[] getParts() {
        // Null or "" gives no parts; "2,0,1" gives "2", "0", "1". Trailing empties are dropped
        // ("1,2," gives two parts), a leading one stays (",1" gives "", "1"), and spaces are kept
        // ("1, 2" gives " 2").
        return filterSort == null || "".equals(filterSort) ? new String[0] : filterSort.split(",");
    }

    public String getTimeZoneId() {
        // A null id falls back to the JVM's default zone, read again on every call.
        return timeZoneId == null ? java.util.TimeZone.getDefault().getID() : timeZoneId;
    }

    /**
     * Temporary items are left out of the stored record.
     */
    public boolean isHidden() {
        // A null flag counts as false, so the item is kept.
        return Boolean.TRUE.equals(isTemp);
    }

    /**
     * Whether every match of the field is kept, one record per match (a multi-record page).
     */
    public boolean isLoop() {
        // A null flag counts as false.
        return Boolean.TRUE.equals(isLoop);
    }

    public boolean isKeyField() {
        return keyField;
    }

    public boolean isVariable() {
        // Only "2"; a null type is not a variable.
        return "2".equals(labelType);
    }

    /**
     * Data fields and variables are extracted from the data pages.
     */
    public boolean isDataField() {
        // Anything but "1" counts, including null and "2"; a variable is both a data field and a
        // next-page field.
        return !"1".equals(labelType);
    }

    /**
     * Next-page fields and variables are extracted to find the next page.
     */
    public boolean isNextPageField() {
        return "1".equals(labelType) || "2".equals(labelType);
    }

    /**
     * Whether the field must have a value.
     */
    public boolean isCantNull() {
        // Null counts as false, so the field may be left empty.
        return Boolean.TRUE.equals(isCantNull);
    }

    /**
     * The regex a text field's value is matched with (group 1 when it has a group).
     */
    public String getSearchRegex() {
        return searchRegex;
    }

    /**
     * The regex after which a text field's value starts.
     */
    public String getStartString() {
        return startString;
    }

    /**
     * The regex before which a text field's value ends.
     */
    public String getEndString() {
        return endString;
    }

    /**
     * The XPath expression of a DOM field.
     */
    public String getSelectExpress() {
        return selectExpress;
    }

    /**
     * The attribute a DOM field reads from the selected elements; without one, their text.
     */
    public String getSelectAttr() {
        return selectAttr;
    }

    public boolean isDomExtract() {
        // A null search mode is neither DOM nor text extraction; the comparison is case-sensitive,
        // so "XPath" counts as text.
        return "xpath".equals(searchMode);
    }

    public boolean isTextExtract() {
        return searchMode != null && !"xpath".equals(searchMode);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFetchUrlHttpRequest(Crawler_HttpRequestTable fetchUrlHttpRequest) {
        this.fetchUrlHttpRequest = fetchUrlHttpRequest;
    }

    /**
     * The HTTP interface the value is sent through, or null.
     */
    public Crawler_HttpInterTable getFilterInter() {
        return filterInter;
    }

    public void setFilterInter(Crawler_HttpInterTable filterInter) {
        this.filterInter = filterInter;
    }

    public void setFilterPlugin(Crawler_PluginTable filterPlugin) {
        this.filterPlugin = filterPlugin;
    }

    public void setFileSavePlugin(Crawler_PluginTable fileSavePlugin) {
        this.fileSavePlugin = fileSavePlugin;
    }

    /**
     * A copy of this item with the same field values.
     */
    public SearchItem copy() {
        try {
            // Shallow: the arrays and the plug-in, interface and request tables are shared with
            // the original, so changing their contents affects both. Cannot fail, since the class
            // implements Cloneable.
            return (SearchItem) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
