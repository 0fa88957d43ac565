package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * One step of the extraction filter chain (DateCompareFilter, MathExpressionFilter): it works on the item and
 * hands it to the fallback when it cannot deal with it.
 */
public interface Collector<T> {

    /**
     * A step that does not handle value passes it on through fallback, so the item is not dropped.
     */
    void collect(T value, List<List<T>> merge, Map<String, String> pstore, FallbackHandler<T> fallback);
}
