package app.crawler;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.soso.crawler.bean.SearchItem;

public class DateCompareFilterTest {

    @Test
    public void mainRuns() {
        DateCompareFilter.main(new String[0]);
    }

    private SearchItem item(String expression, String value) {
        SearchItem item = new SearchItem();
        item.setExpression(expression);
        item.setValue(value);
        return item;
    }

    @Test
    public void compareDateBlanksTheValueUnlessTheFirstDateIsEarlier() {
        SearchItem kept = item("compareDate(this,2012-02-23 15:22)", "2012-02-20");
        new DateCompareFilter().collect(kept, null, null, null);
        assertEquals("2012-02-20", kept.getValue());

        // With dd+5 applied to the value, the first date is no longer earlier, so the value is set
        // to null.
        SearchItem dropped = item("compareDate(this.add(dd+5),2012-02-23 15:22)", "2012-02-20");
        new DateCompareFilter().collect(dropped, null, null, null);
        assertNull(dropped.getValue());
    }

    @Test
    public void otherExpressionsGoToTheFallback() {
        final List<Object> handed = new ArrayList<Object>();
        SearchItem math = item("1+2", "x");
        // An expression other than compareDate is handed once to the last argument, and the value
        // stays as it was.
        new DateCompareFilter().collect(math, null, null, (e, chain, params) -> handed.add(e));
        assertEquals(1, handed.size());
        assertEquals("x", math.getValue());
    }
}
