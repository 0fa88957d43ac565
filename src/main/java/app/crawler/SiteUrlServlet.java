/*
 * Serves GET and POST the same way. When siteId parses as a number and urls is non-empty, it hands
 * both to the URL batch operations' saveRecord and writes the returned count as the plain response
 * body.
 */
package app.crawler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SiteUrlServlet extends BaseServlet {

    public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        this.doGet(req, resp);
    }

    public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        this.processRequest(req, resp);
    }

    private void processRequest(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        Long siteId = null;
        // A missing or non-numeric siteId is caught and leaves siteId null. Saving is then skipped
        // and the response is 0.
        try {
            String _siteId = req.getParameter("siteId");
            siteId = Long.valueOf(_siteId);
        } catch (Exception ex) {
        }

        String urls = req.getParameter("urls");
        Integer addNumber = 0;
        if (urls != null && !"".equals(urls) && siteId != null) {
            addNumber = appContext.getComponentRegistry().getUrlBatchOperations().saveRecord(siteId, urls, null);
        }

        // The body is the count returned by saveRecord, or 0. The writer is closed afterwards.
        resp.getWriter().print(addNumber);
        resp.getWriter().close();
    }

}
