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

    private static final TreeVisitor<SearchItem> PASS = new TreeVisitor<SearchItem>() {
        public void traverse(SearchItem item, List<SearchItem> pathStack, List<List<SearchItem>> treePath,
                Map<String, String> params, ResultHandler<SearchItem> handler) {
            handler.process(item, pathStack, treePath, params);
        }
    };

    private TreeVisitor<SearchItem> htmlTagFilter = new HtmlTagFilter();
    private TreeVisitor<SearchItem> mustContainFilter = new CellFormulaFilter();
    private TreeVisitor<SearchItem> cantContainFilter = new RegexFilter();
    private TreeVisitor<SearchItem> lengthFilter = new CrawlerRuleApplier();
    private TreeVisitor<SearchItem> defaultValueFilter;
    private TreeVisitor<SearchItem> interFilter;
    private TreeVisitor<SearchItem> javascriptFilter = new JavascriptFilter();
    private TreeVisitor<SearchItem> compositionFilter = new PlaceholderReplacer();

    public FilterPipeline(AppContext appContext) {
        defaultValueFilter = new TemplateRecordFiller(appContext);
        interFilter = new CrawlBeanProcessor(appContext);
    }

    public TreeVisitor<SearchItem> getVisitor1() {
        return htmlTagFilter;
    }

    public TreeVisitor<SearchItem> getVisitor2() {
        return mustContainFilter;
    }

    public TreeVisitor<SearchItem> getVisitor3() {
        return cantContainFilter;
    }

    public TreeVisitor<SearchItem> getVisitor4() {
        return PASS;
    }

    public TreeVisitor<SearchItem> getVisitor5() {
        return PASS;
    }

    public TreeVisitor<SearchItem> getVisitor6() {
        return PASS;
    }

    public TreeVisitor<SearchItem> getVisitor7() {
        return PASS;
    }

    public TreeVisitor<SearchItem> getVisitor8() {
        return lengthFilter;
    }

    public TreeVisitor<SearchItem> getVisitor9() {
        return PASS;
    }

    public TreeVisitor<SearchItem> getVisitor10() {
        return defaultValueFilter;
    }

    public TreeVisitor<SearchItem> getVisitor11() {
        return PASS;
    }

    public TreeVisitor<SearchItem> getVisitor12() {
        return PASS;
    }

    public TreeVisitor<SearchItem> getVisitor13() {
        return interFilter;
    }

    public TreeVisitor<SearchItem> getVisitor14() {
        return PASS;
    }

    public TreeVisitor<SearchItem> getVisitor15() {
        return javascriptFilter;
    }

    public TreeVisitor<SearchItem> getVisitor16() {
        return compositionFilter;
    }
}
