/*
 * Clears a SearchItem's content when it breaks a length rule such as ">10" or "<10", then forwards
 * the item to the handler on every path; traverse is the untyped RuleFilter entry and casts to
 * SearchItem.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;
import java.util.List;
import java.util.Map;

public final class CrawlerRuleApplier extends NodeFilter implements RuleFilter {
    public final void applyLengthRule(SearchItem tagNode, List<SearchItem> items, List<List<SearchItem>> groups, Map<String, String> params,
                                      ResultHandler<SearchItem> handler) {
        // The trimmed rule must be longer than one character; otherwise the item passes on
        // unchanged.
        if ((tagNode.getLengthRule() != null) && (tagNode.getLengthRule().trim().length() > 1)) {
            if ((tagNode.getContent() == null) || ("".equals(tagNode.getContent()))) {
                handler.handle(tagNode, items, groups, params);
                return;
            }
            if ((tagNode.getLengthRule() != null) && (tagNode.getLengthRule().length() > 1)) {
                try {
                    // The number is read after the first character of the untrimmed rule: with
                    // ">10", content of length 7 is cleared; with "<10", length 12 is cleared. A
                    // non-numeric rest, as with a leading space, is logged and ignored; a limit of
                    // 0 or below, or a first character other than > or <, leaves content as is.
                    Integer limit = Integer.valueOf(tagNode.getLengthRule().substring(1));
                    if (limit.intValue() > 0) {
                        if (tagNode.getLengthRule().startsWith(">")) {
                            if (tagNode.getContent().length() < limit.intValue()) {
                                tagNode.setContent("");
                            }
                        } else if ((tagNode.getLengthRule().startsWith("<")) &&
                                (tagNode.getContent().length() > limit.intValue())) {
                            tagNode.setContent("");
                        }
                    }
                } catch (NumberFormatException e) {
                    LogUtil.warn(e.getMessage());
                }
            }
        }
        handler.handle(tagNode, items, groups, params);
    }

    @Override
    public void traverse(Object item, List items, List groups, Map params, ResultHandler handler) {
        applyLengthRule((SearchItem) item, items, groups, params, handler);
    }
}
