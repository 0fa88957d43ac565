/*
 * Combines several extractors behind the Extractor interface. The first-text lookup asks each
 * extractor in list order and stops at the first non-null answer. The list and element lookups
 * concatenate every extractor's results in order.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jsoup.select.Elements;

public class CompositeExtractor
    implements Extractor
{
    private List<Extractor> extractors;

    public CompositeExtractor(List<Extractor> list)
    {
        extractors = list;
    }

    public CompositeExtractor(Extractor... aextractor)
    {
        // Arrays.asList wraps the varargs array in a fixed-size list, so this instance's extractor
        // list cannot grow or shrink.
        extractors = Arrays.asList(aextractor);
    }

    @Override
    public String getFirstText()
    {
        String s;
        for(Iterator<Extractor> iterator = extractors.iterator(); iterator.hasNext();)
        {
            Extractor extractor = iterator.next();
            if((s = extractor.getFirstText()) != null)
                return s;
        }

        // Reached only when every extractor returned null, which includes an empty extractor list.
        return null;
    }

    @Override
    public List<String> getAllTexts()
    {
        ArrayList<String> arraylist = new ArrayList<String>();
        for(Extractor extractor : extractors)
            arraylist.addAll(extractor.getAllTexts());

        return arraylist;
    }

    @Override
    public Elements getElements()
    {
        Elements elements = new Elements();
        for(Extractor extractor : extractors)
            elements.addAll(extractor.getElements());

        return elements;
    }
}
