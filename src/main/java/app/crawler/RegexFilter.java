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
    public final void filterItem(SearchItem item, List<SearchItem> list, List<List<SearchItem>> list1, Map<String, String> map1, ResultHandler<SearchItem> resulthandle)
    {
        if(item.getPatterns() != null && item.getPatterns().length > 0)
            if(item.getContent() == null || "".equals(item.getContent()))
            {
                resulthandle.handle(item, list, list1, map1);
                return;
            } else
            {
                String as[] = item.getPatterns();
                if(matchesAny(item.getContent(), as, item.isRegex()))
                    item.setContent("");
            }
        resulthandle.handle(item, list, list1, map1);
    }

    /**
     * Returns false for no patterns or empty content; blank patterns are skipped; otherwise this
     * is a regex search or a plain substring test, depending on the flag.
     */
    public static final boolean matchesAny(String s, String as[], boolean flag)
    {
        if(as == null || as.length == 0)
            return false;
        if(s == null || "".equals(s))
            return false;
        String as1[] = as;
        int i = as1.length;
        for(int j = 0; j < i; j++)
        {
            String s1 = as1[j];
            if(s1 == null || "".equals(s1.trim()))
                continue;
            if(flag)
            {
                if(regexFind(s, s1))
                    return true;
                continue;
            }
            if(s.indexOf(s1) != -1)
                return true;
        }

        return false;
    }

    private static final boolean regexFind(String s, String s1)
    {
        // DOTALL lets '.' also match line breaks; the pattern is compiled on every call and bad
        // syntax throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(s1, Pattern.DOTALL);
        Matcher matcher = pattern.matcher(s);
        if(matcher.find())
            return true;
        else
            return false;
    }

    @Override
    public void traverse(Object obj, List list, List list1, Map map1, ResultHandler resulthandle)
    {
        filterItem((SearchItem)obj, list, list1, map1, resulthandle);
    }
}
