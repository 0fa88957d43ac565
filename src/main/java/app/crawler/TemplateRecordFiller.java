/*
 * Acts as a traversal filter that gives a search item a generated value before passing it to the
 * result handler. A value is generated only when the item has a template and no value of its own.
 * The template can produce a random UUID or the current time in a given pattern and the configured
 * time zone. Any other template text is copied into the value unchanged. The handler receives the
 * item whether or not anything was filled.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TemplateRecordFiller extends NodeFilter implements RuleFilter {

    private AppContext services;

    public TemplateRecordFiller(AppContext appContext) {
        this.services = appContext;
    }

    // Fills an empty value from its template: ${UUID} or ${SYSTEM-TIME(pattern)}
    public final void fillTemplateValues(SearchItem item, List<SearchItem> items,
            List<List<SearchItem>> groups, Map<String, String> params,
            ResultHandler<SearchItem> handler) {

        String returnValue;
        String valueVal = item.getTemplate();
        boolean hasValueVal = valueVal != null && !"".equals(valueVal)
                && (item.getValue() == null || "".equals(item.getValue()));
        if (hasValueVal) {
            returnValue = item.getTemplate();
            // This comparison is exact and case-sensitive, unlike the time template match. So
            // "${uuid}" is not matched here and ends up stored as literal text.
            if (item.getTemplate().equals("${UUID}")) {
                returnValue = UUID.randomUUID().toString();
            } else {
                // The match ignores case. The lazy group takes everything between
                // "${SYSTEM-TIME(" and the closing ")}", e.g. "yyyy-MM-dd" from
                // "${SYSTEM-TIME(yyyy-MM-dd)}".
                Matcher mt = Pattern.compile("^\\Q${SYSTEM-TIME(\\E(.*?)\\Q)}\\E$", Pattern.CASE_INSENSITIVE).matcher(item.getTemplate());
                if (mt.find()) {
                    String timeStyle = mt.group(1);
                    returnValue = DateFormatter.format(new Date(), timeStyle, services.getConfigStore().getTimeZone());
                }
            }
            // Reached also when neither template form matches, and then the template string itself
            // becomes the value.
            item.setValue(returnValue);
        }

        handler.handle(item, items, groups, params);
    }

    @Override
    public void traverse(Object scope, List items, List groups, Map params, ResultHandler handler) {
        // The scope has to be a SearchItem, or the cast throws before anything is filled or
        // handled.
        fillTemplateValues((SearchItem) scope, items, groups, params, handler);
    }

    public static void printSystemTimeDemo(String[] args) {
        // Runs the same pattern as fillTemplateValues on a fixed template and prints the current
        // time in that format.
        Matcher mt = Pattern.compile("^\\Q${SYSTEM-TIME(\\E(.*?)\\Q)}\\E$", Pattern.CASE_INSENSITIVE).matcher("${SYSTEM-TIME(yyyy-MM-dd HH:mm:ss)}");
        if (mt.find()) {
            String timeStyle = mt.group(1);
            // This formats without a zone, unlike fillTemplateValues, which uses the config
            // store's time zone.
            String frameTime = DateFormatter.format(new Date(), timeStyle);
            System.out.println(frameTime);
        }
    }
}
