/*
 * Prints strings that hold quotes, backslashes and markup, encodes them to JSON and decodes them
 * back, so their escaping can be compared before and after a round trip.
 */
package app.crawler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CrawlerDemo {

    public static void runHtmlDemo(String[] args) {
        final String date = "<img src=\\";
        System.out.println(date);
        new DateRecord().setFileName(date);
        String[] array = new String[]{"<img src=\\\""};
        JsonBuilder builder = new JsonBuilder();
        builder.create();
        String json = builder.create().toJson(array);
        System.out.println(json);

        // The empty anonymous subclass fixes String[] as JsonUtil's type argument in a declared
        // supertype.
        String[] parsed = new JsonUtil<String[]>() {}.fromJson(json);
        System.out.println(parsed[0]);
    }

    @SuppressWarnings("unchecked")
    public static void runJsonDemo() {
        String date = "\"date\":\"";
        System.out.println(date);
        DateRecord record = new DateRecord();
        record.setFileName(date);

        List recordList = new ArrayList<>();
        recordList.add(record);

        Gson codec = new Gson();
        String json = codec.toJson(recordList);
        System.out.println(json);

        // The TypeToken carries the full element type List<DateRecord>, so Gson builds DateRecord
        // objects rather than generic maps.
        for (DateRecord next : (List<DateRecord>) (List) codec.fromJson(json,
                new TypeToken<List<DateRecord>>() {}.getType())) {
            System.out.println(next.getFileName());
        }
    }

}
