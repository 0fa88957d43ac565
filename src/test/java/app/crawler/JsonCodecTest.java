/*
 * Checks the Gson-based JSON layer. A JsonBuilder collects type adapters or exclusion strategies,
 * and JsonUtil writes objects through it. JsonUtil reads them back into the generic type fixed by
 * an anonymous subclass. The demo test swaps System.out for a buffer and restores it afterwards.
 * Each test builds its own builder, so no codec state passes between tests.
 */
package app.crawler;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParseException;
import com.soso.common.datastore.Text;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonCodecTest {

    @Test
    public void writesAndReadsBackWithRegisteredAdapters() throws Exception {
        // The date is parsed in the default zone, and the expected JSON repeats the same text, so
        // the serializer must format with the same pattern and zone.
        Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05");
        JsonBuilder builder = new JsonBuilder();
        // Date gets a serializer and a deserializer registered separately, and both are needed for
        // the write and the read back to agree.
        builder.registerTypeAdapter(Date.class, new DateSerializer());
        builder.registerTypeAdapter(Date.class, new DateDeserializer());
        builder.registerTypeAdapter(Text.class, new TextAdapter());

        // LinkedHashMap keeps insertion order (count, note, when), and the exact-string assertion
        // below depends on that order.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("count", 3L);
        map.put("note", new Text("say \"hi\""));
        map.put("when", date);
        String json = JsonUtil.toJson(map, builder);
        // The Text value is written as a plain JSON string with its quotes escaped, not as a
        // nested object.
        assertEquals("{\"count\":3,\"note\":\"say \\\"hi\\\"\",\"when\":\"2020-01-02 03:04:05\"}", json);
        // With the target type fixed as Map<String, String>, the number 3 reads back as the string
        // "3".
        Map<String, String> back = new JsonUtil<Map<String, String>>() {}.fromJson(json, builder);
        assertEquals("say \"hi\"", back.get("note"));
        assertEquals("3", back.get("count"));

        DateRecord record = new DateRecord();
        record.setFileName("a.txt");
        record.setUpdateDate(date);
        // A list of beans becomes a JSON array, and reading it through List<DateRecord> restores a
        // Date equal to the original.
        json = JsonUtil.toJson(Arrays.asList(record), builder);
        assertEquals("[{\"fileName\":\"a.txt\",\"updateDate\":\"2020-01-02 03:04:05\"}]", json);
        List<DateRecord> beans = new JsonUtil<List<DateRecord>>() {}.fromJson(json, builder);
        assertEquals("a.txt", beans.get(0).getFileName());
        assertEquals(date, beans.get(0).getUpdateDate());
    }

    @Test
    public void demosPrintTheirRoundTrips() {
        // The finally block restores System.out even when a demo throws, so later tests still
        // print normally.
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            CrawlerDemo.runJsonDemo();
            CrawlerDemo.runHtmlDemo(new String[0]);
        } finally {
            System.setOut(old);
        }
        // The pattern accepts either line ending, so the comparison holds on Windows and Unix.
        String[] lines = buffer.toString().split("\\r?\\n");
        assertEquals(Arrays.asList("\"date\":\"", "[{\"fileName\":\"\\\"date\\\":\\\"\"}]", "\"date\":\"",
                "<img src=\\", "[\"\\u003cimg src\\u003d\\\\\\\"\"]", "<img src=\\\""), Arrays.asList(lines));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void readsMapsBackFromTree() {
        // The cast through Object lets an adapter obtained for Map[] be used with a raw Map array.
        JsonTypeAdapter<Object> arrays = (JsonTypeAdapter<Object>) (Object) new JsonBuilder().create().getAdapter(Map[].class);
        JsonElement tree = arrays.toTree(new Map[] {Collections.singletonMap("k", "v")});
        // The map read back from the tree must equal the original, so entries survive toTree and
        // readTree unchanged.
        assertEquals(Collections.singletonMap("k", "v"), ((Map[]) arrays.readTree(tree))[0]);
    }

    @Test
    public void aSerializationExclusionStrategySkipsTheFieldOnlyWhenWriting() {
        com.google.gson.ExclusionStrategy skipB = new com.google.gson.ExclusionStrategy() {
            public boolean shouldSkipField(com.google.gson.FieldAttributes f) {
                return f.getName().equals("b");
            }

            public boolean shouldSkipClass(Class<?> type) {
                return false;
            }
        };
        // The strategy applies to serialization only, so field b is left out when writing but
        // still filled when reading.
        com.google.gson.Gson gson = new JsonBuilder().addSerializationExclusionStrategy(skipB).create();
        assertEquals("{\"a\":\"1\"}", gson.toJson(new Pair()));
        assertEquals("y", gson.fromJson("{\"b\":\"y\"}", Pair.class).b);
    }

    /**
     * The starting values "1" and "2" show which fields were written, and reading "y" into b
     * proves it is not skipped on input.
     */
    static class Pair {
        String a = "1";
        String b = "2";
    }

    /**
     * The input ends after a comma, and the call without a builder must surface Gson's
     * JsonParseException.
     */
    @Test(expected = JsonParseException.class)
    public void malformedJsonEndsInParseException() {
        new JsonUtil<Map<String, String>>() {}.fromJson("{\"a\":\"b\",");
    }
}
