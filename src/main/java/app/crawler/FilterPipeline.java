package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.List;
import java.util.Map;

/**
 * The filters of the rule chain by number (AppContext.getPipeline(), read by DispatchTable). The
 * numbers follow the rule settings that switch the filters on, in the order the rule model
 * (Crawler_DataRulesTable, SearchItem) holds them: 1 excludeHtmlTags, 2 mustContainText,
 * 3 cantContainText, 4 excludeText, 5 replaceText, 6 regexFilter, 7 functionExpression, 8 textLen,
 * 9 convertEncode, 10 defaultValue, 11 labelCombination, 12 absoluteUrl, 13 filterInter,
 * 14 filterPlugin, 15 javascriptFilter, 16 textComposition. Settings without a filter class
 * pass the item on unchanged.
 */
public class FilterPipeline implements Pipeline {

    /**
     * Stateless and shared by every pipeline. It hands the item straight to the handler, so the
     * chain continues unchanged.
     */
    private static final RuleFilter<SearchItem> PASS = new RuleFilter<SearchItem>() {
        public void traverse(SearchItem item, List<SearchItem> record, List<List<SearchItem>> records,
                Map<String, String> params, ResultHandler<SearchItem> handler) {
            handler.handle(item, record, records, params);
        }
    };

    /**
     * Each pipeline gets its own filter objects; only PASS is shared between pipelines.
     */
    private RuleFilter<SearchItem> htmlTagFilter = new HtmlTagFilter();
    private RuleFilter<SearchItem> mustContainFilter = new CellFormulaFilter();
    private RuleFilter<SearchItem> cantContainFilter = new RegexFilter();
    private RuleFilter<SearchItem> lengthFilter = new CrawlerRuleApplier();
    private RuleFilter<SearchItem> defaultValueFilter;
    private RuleFilter<SearchItem> interFilter;
    private RuleFilter<SearchItem> javascriptFilter = new JavascriptFilter();
    private RuleFilter<SearchItem> compositionFilter = new PlaceholderReplacer();

    public FilterPipeline(AppContext appContext) {
        // These two need the context, so they are built here rather than at their declarations.
        defaultValueFilter = new TemplateRecordFiller(appContext);
        interFilter = new CrawlBeanProcessor(appContext);
    }

    /**
     * Setting number n in the class comment is served by getFilterN.
     */
    public RuleFilter<SearchItem> getFilter1() {
        return htmlTagFilter;
    }

    public RuleFilter<SearchItem> getFilter2() {
        return mustContainFilter;
    }

    public RuleFilter<SearchItem> getFilter3() {
        return cantContainFilter;
    }

    /**
     * Filters 4 to 7, 9, 11, 12 and 14 all return the same PASS instance.
     */
    public RuleFilter<SearchItem> getFilter4() {
        return PASS;
    }

    public RuleFilter<SearchItem> getFilter5() {
        return PASS;
    }

    public RuleFilter<SearchItem> getFilter6() {
        return PASS;
    }

    public RuleFilter<SearchItem> getFilter7() {
        return PASS;
    }

    public RuleFilter<SearchItem> getFilter8() {
        return lengthFilter;
    }

    public RuleFilter<SearchItem> getFilter9() {
        return PASS;
    }

    public RuleFilter<SearchItem> getFilter10() {
        return defaultValueFilter;
    }

    public RuleFilter<SearchItem> getFilter11() {
        return PASS;
    }

    public RuleFilter<SearchItem> getFilter12() {
        return PASS;
    }

    public RuleFilter<SearchItem> getFilter13() {
        return interFilter;
    }

    public RuleFilter<SearchItem> getFilter14() {
        return PASS;
    }

    public RuleFilter<SearchItem> getFilter15() {
        return javascriptFilter;
    }

    public RuleFilter<SearchItem> getFilter16() {
        return compositionFilter;
    }
}
