package app.crawler;

import com.soso.crawler.bean.SearchItem;

/**
 * The filters of the rule chain by number (AppContext.getPipeline(), FilterPipeline).
 */
public interface Pipeline {

    // The filters of the rule chain by number; DispatchTable runs getFilter(j+1) for part j of an
    // item's filter sort.
    RuleFilter<SearchItem> getFilter1();

    /**
     * Numbering starts at 1: part 0 of a filter sort runs getFilter1 and part 15 runs getFilter16.
     * No filter follows 16.
     */
    RuleFilter<SearchItem> getFilter2();

    RuleFilter<SearchItem> getFilter3();

    RuleFilter<SearchItem> getFilter4();

    RuleFilter<SearchItem> getFilter5();

    RuleFilter<SearchItem> getFilter6();

    RuleFilter<SearchItem> getFilter7();

    RuleFilter<SearchItem> getFilter8();

    RuleFilter<SearchItem> getFilter9();

    RuleFilter<SearchItem> getFilter10();

    RuleFilter<SearchItem> getFilter11();

    RuleFilter<SearchItem> getFilter12();

    RuleFilter<SearchItem> getFilter13();

    RuleFilter<SearchItem> getFilter14();

    RuleFilter<SearchItem> getFilter15();

    RuleFilter<SearchItem> getFilter16();
}
