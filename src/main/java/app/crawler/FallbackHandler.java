package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * Passes an item on to the next step of the filter chain (implemented by ChainedHandler).
 */
public interface FallbackHandler<T> {

    void handle(T event, List<List<T>> chain, Map<String, String> params);
}
