/*
 * Answers GET and POST alike with one page of crawl data, at most twenty records, rendered as JSON
 * or RSS. Query parameters choose the site, the format and the page, and a value that is missing
 * or unreadable falls back to its default instead of failing the request.
 */
package app.crawler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet to handle crawler site list request
 * 
 *
 */
public class SiteListServlet extends BaseServlet {
    
    public void doPost(HttpServletRequest request, HttpServletResponse response) {
        doGet(request, response);
    }
    
    public void doGet(HttpServletRequest request, HttpServletResponse response) {
        writeSiteList(request, response);
    }
    
    private void writeSiteList(HttpServletRequest request,
            HttpServletResponse response) {
        String type = "json";
        Long siteId = null;
        Integer page = 1;
        // A parameter that fails to parse keeps its default; a missing siteId stays null.
        try {
        	siteId = Long.valueOf(request.getParameter("siteId"));
        } catch (Exception e) {
        }
        try {
            // Type and page share one try block, so a bad pageNum leaves page at 1 but keeps the
            // type already read; any type other than json or rss becomes json.
            if (request.getParameter("type") != null) type = request.getParameter("type").toLowerCase();
            if (!"json".equals(type) && !"rss".equals(type)) {
                type = "json";
            }
        	if (request.getParameter("pageNum") != null) {
        		page = Integer.valueOf(request.getParameter("pageNum"));
        	}
        } catch (Exception e) {
        }
        if (page.intValue() < 1) page = 1;
        String text = "";
        int maxRecord = 20;
        // Zero-based offset of the first record: page 3 gives 20 * 2 = 40.
        int index = maxRecord * (page.intValue() - 1);
        List siteList = appContext.getCrawlDataService().findDataInRange(
                siteId, Integer.valueOf(index), Integer.valueOf(maxRecord), null, null);
        // A null or empty result writes an empty body with no content type set.
        if (siteList != null && !siteList.isEmpty()) {
        	TemplateRenderer renderer = null;
            if ("json".equals(type)) {
                renderer = new JsonDataFormatter(appContext);
            } else {
                renderer = new RssRenderer(appContext);
            }
            text = renderer.render(siteList, siteId);
            response.setContentType(renderer.getContentType());
        }
        response.setCharacterEncoding("UTF-8");
        try {
            response.getWriter().write(text);
            response.getWriter().close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }

    }

}
