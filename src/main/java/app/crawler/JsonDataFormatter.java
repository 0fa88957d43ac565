/*
 * Turns stored crawl rows into a JSON array. Each row's data column is parsed as a list of
 * name/value beans, and rows with no beans are dropped. Each remaining row becomes one object with
 * "id" first, then its fields. When the site's "json" export map has entries, fields are renamed
 * through it and fields not in it are dropped.
 */
package app.crawler;

import com.soso.crawler.bean.DataBean;
import com.soso.crawler.model.Crawler_CrawlDataTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Formats crawl data rows as a JSON array of objects, each holding the row "id"
 * and the (optionally mapped) field values.
 */
public class JsonDataFormatter implements TemplateRenderer {

    private AppContext context;

    public JsonDataFormatter(AppContext context) {
        this.context = context;
    }

    @Override
    public String render(List<Crawler_CrawlDataTable> resultList,
                               Long siteId) {
        // Anonymous subclass, so the List<DataBean> type argument is kept in its generic
        // superclass at runtime.
        JsonUtil<List<DataBean>> typeToken = new JsonUtil<List<DataBean>>() {
        };

        Map<String, String> fieldNameMapping = context
                .getSource().getExportMap(siteId, "json");
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        Map<String, String> one;
        for (Crawler_CrawlDataTable result : resultList) {
            List<DataBean> dataBeans = typeToken.fromJson(
                    result.getData().getValue());
            if (dataBeans == null || dataBeans.isEmpty()) {
                continue;
            }

            one = new LinkedHashMap<String, String>();
            one.put("id", result.getId().toString());
            for (DataBean bean : dataBeans) {
                String realFiled;
                // Example: with the map {title: name}, beans title=A and price=5 give
                // {"id":"7","name":"A"}, and price is dropped.
                if (fieldNameMapping != null && !fieldNameMapping.isEmpty()) {
                    if (!fieldNameMapping.containsKey(bean.getName())) {
                        continue;
                    }
                    realFiled = fieldNameMapping.get(bean.getName());
                } else {
                    realFiled = bean.getName();
                }

                // A later bean with the same output name overwrites an earlier value, including
                // "id".
                one.put(realFiled, bean.getValue());
            }
            all.add(one);
        }
        return JsonUtil.toJson(all);

    }

    @Override
    public String getContentType() {

        return "application/json;charset=utf-8";
    }

}
