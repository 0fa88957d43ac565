package app.crawler;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.soso.crawler.bean.SearchItem;

public class MathExpressionFilterTest {

    @Test
    public void mainPrintsTheProduct() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            MathExpressionFilter.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // No line ending is expected after the number.
        assertEquals("1382150819000", buf.toString());
    }

    @Test
    public void placeholdersAndFormatApply() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("t1", "33");
        SearchItem item = new SearchItem();
        // The expression comes before the first comma and the number format after it. 33 / 2 is
        // 16.5, which #,##0.00 formats as 16.50.
        item.setSource("${t1} / 2,#,##0.00");
        new MathExpressionFilter(null).collect(item, null, params, null);
        assertEquals("16.50", item.getValue());
    }
}
