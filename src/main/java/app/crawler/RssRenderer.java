/*
 * Renders a site's crawled rows as RSS XML from two text templates. The "rss" export map links
 * template placeholder names (keys) to data field names (values). Each row's JSON field list fills
 * one item template, and the items are joined with CRLF. The channel template is then filled with
 * the site's name, URL, description, the items and the current time. Each template is read from
 * the config store, or from the classpath resource on first use and stored there for later calls.
 */
package app.crawler;

import com.soso.crawler.bean.DataBean;
import com.soso.crawler.model.Crawler_CrawlDataTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RssRenderer implements TemplateRenderer {

    private AppContext context;

    public RssRenderer(AppContext context) {
        this.context = context;
    }

    @Override
    public String render(List<Crawler_CrawlDataTable> resultList, Long siteId) {
        JsonUtil<List<DataBean>> token = new JsonUtil<List<DataBean>>() {
        };
        // Several placeholders may map to the same field: with
        // {"TITLE":"title","SUMMARY":"title"}, a bean named "title" fills both.
        Map<String, String> fieldMap = context.getSource().getExportMap(siteId, "rss");
        String tplName = "/com/soso/crawler/resources/tpl/DataRssItem.tpl";
        String str = null;
        if (context.getAppComponents().getConfigStore().hasConfig(tplName)) {
            str = context.getAppComponents().getConfigStore().getConfig(tplName);
        } else {
            str = StreamUtil.readResource(tplName);
            context.getAppComponents().getConfigStore().setConfig(tplName, str);
        }

        Collection<String> fieldValues = fieldMap.values();
        Collection<String> fieldNames = fieldMap.keySet();
        StringBuffer buffer = new StringBuffer();
        for (Crawler_CrawlDataTable result : resultList) {
            List<DataBean> dataBeans = token.fromJson(result.getData().getValue());
            // A row with no parsed fields produces no item at all.
            if (dataBeans == null || dataBeans.isEmpty()) continue;
            Map<String,String> dataMap = new HashMap<String,String>();
            for (DataBean dataBean : dataBeans) {
                // This check skips beans whose name no placeholder uses before scanning every key.
                if (!fieldValues.contains(dataBean.getName())) {
                    continue;
                }
                for (String fieldName : fieldNames) {
                    if (dataBean.getName().equals(fieldMap.get(fieldName))) {
                        // Values are XML-escaped here; if two beans share a name, the later one
                        // overwrites the earlier entry.
                        dataMap.put(fieldName, escapeXml(dataBean.getValue()));
                    }
                }
            }
            buffer.append(TemplatePlaceholders.fillTemplate(dataMap, str));
            buffer.append("\r\n");
        }

        // The channel template goes through the same config-store lookup and caching as the item
        // template.
        tplName = "/com/soso/crawler/resources/tpl/DataRss.tpl";
        str = null;
        if (context.getAppComponents().getConfigStore().hasConfig(tplName)) {
            str = context.getAppComponents().getConfigStore().getConfig(tplName);
        } else {
            str = StreamUtil.readResource(tplName);
            context.getAppComponents().getConfigStore().setConfig(tplName, str);
        }
        Crawler_SiteTable site = context.getSiteTableDao().getSite(siteId);
        Map<String,String> model = new HashMap<String, String>();
        model.put("RSS_TITLE", escapeXml(site.getName()));
        model.put("RSS_LINK", escapeXml(site.getUrl()));
        model.put("RSS_DESC", escapeXml(site.getDesc()));
        // The items are inserted unescaped because each value in them was already escaped above.
        model.put("RSS_ITEM", buffer.toString());
        // The timestamp uses Date.toString's format in the default time zone.
        model.put("RSS_DATE", new Date().toString());

        return TemplatePlaceholders.fillTemplate(model, str);
    }

    @Override
    public String getContentType() {
        return "text/xml";
    }

    /**
     * Replaces the five XML special characters and leaves every other character as is; "a<b & 'c'"
     * becomes "a&lt;b &amp; &apos;c&apos;". Null input returns null.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
