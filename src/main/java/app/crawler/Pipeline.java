package app.crawler;

import com.soso.crawler.bean.SearchItem;

/**
 * The filters of the rule chain by number (AppContext.getPipeline(), FilterPipeline).
 */
public interface Pipeline {

    // The filters of the rule chain by number; DispatchTable runs getVisitor(j+1) for part j of an
    // item's filter sort.
    TreeVisitor<SearchItem> getVisitor1();

    TreeVisitor<SearchItem> getVisitor2();

    TreeVisitor<SearchItem> getVisitor3();

    TreeVisitor<SearchItem> getVisitor4();

    TreeVisitor<SearchItem> getVisitor5();

    TreeVisitor<SearchItem> getVisitor6();

    TreeVisitor<SearchItem> getVisitor7();

    TreeVisitor<SearchItem> getVisitor8();

    TreeVisitor<SearchItem> getVisitor9();

    TreeVisitor<SearchItem> getVisitor10();

    TreeVisitor<SearchItem> getVisitor11();

    TreeVisitor<SearchItem> getVisitor12();

    TreeVisitor<SearchItem> getVisitor13();

    TreeVisitor<SearchItem> getVisitor14();

    TreeVisitor<SearchItem> getVisitor15();

    TreeVisitor<SearchItem> getVisitor16();
}
