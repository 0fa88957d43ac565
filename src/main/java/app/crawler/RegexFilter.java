package app.crawler;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.soso.crawler.bean.SearchItem;

public final class RegexFilter extends NodeFilter
    implements RuleFilter
{

    /**
     * When the content matches any pattern it is blanked; the item is always passed to the
     * handler, blanked or not.
     */
    public final void filterItem(SearchItem item, List<SearchItem> record, List<List<SearchItem>> records, Map<String, String> params, ResultHandler<SearchItem> handler)
    {
        if(item.getPatterns() != null && item.getPatterns().length > 0)
            if(item.getContent() == null || "".equals(item.getContent()))
            {
                handler.handle(item, record, records, params);
                return;
            } else
            {
                String patterns[] = item.getPatterns();
                if(matchesAny(item.getContent(), patterns, item.isRegex()))
                    item.setContent("");
            }
        handler.handle(item, record, records, params);
    }

    /**
     * Returns false for no patterns or empty content; blank patterns are skipped; otherwise this
     * is a regex search or a plain substring test, depending on the regex flag.
     */
    public static final boolean matchesAny(String text, String patterns[], boolean regex)
    {
        if(patterns == null || patterns.length == 0)
            return false;
        if(text == null || "".equals(text))
            return false;
        int i = patterns.length;
        for(int j = 0; j < i; j++)
        {
            String pattern = patterns[j];
            if(pattern == null || "".equals(pattern.trim()))
                continue;
            if(regex)
            {
                if(regexFind(text, pattern))
                    return true;
                continue;
            }
            if(text.indexOf(pattern) != -1)
                return true;
        }

        return false;
    }

    private static final boolean regexFind(String text, String regex)
    {
        // DOTALL lets '.' also match line breaks; the pattern is compiled on every call and bad
        // syntax throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(text);
        if(matcher.find())
            return true;
        else
            return false;
    }

    @Override
    public void traverse(Object item, List record, List records, Map params, ResultHandler handler)
    {
        filterItem((SearchItem)item, record, records, params, handler);
    }
}
