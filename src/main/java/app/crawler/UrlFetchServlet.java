/*
 * Serves a stored crawl result for a URL as HTML. GET and POST both go through process, which
 * first requires the read-XPath permission and otherwise answers with a JSON code-and-message
 * body. It then takes the URL from parameter u, Base64-decoded when base64 is "true", loads the
 * crawl state for it and the optional siteId, and prints the stored HTML with links resolved
 * against the state's base URL.
 */
package app.crawler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UrlFetchServlet extends HttpServlet {

  public void doGet(HttpServletRequest req, HttpServletResponse resp)
      throws IOException {
    process(req, resp, "POST");
  }

  public void doPost(HttpServletRequest req, HttpServletResponse resp)
      throws IOException {
    process(req, resp, "POST");
  }

  public void process(HttpServletRequest req, HttpServletResponse resp,
      String method) throws IOException {

    AppContext context = AppContextHolder.getInstance().getDelegate();
    // Denied callers get code "401" inside the JSON text, while the HTTP status itself is left
    // unchanged.
    if (!context.getAuth().getPermissions().readXPathServlet()) {
      Map<String, Object> contents = new HashMap<String, Object>(2);
      contents.put("code", "401");
      contents.put("message", Messages.format("common.no.permissions"));

      resp.setCharacterEncoding("UTF-8");
      resp.setContentType("text/plain");
      resp.getWriter().write(JsonUtil.toJson(contents));
      resp.getWriter().close();

      return;
    }

    try {
      String encode = req.getParameter("base64");
      String url = req.getParameter("u");
      String fetchUrl = null;
      if (url != null && !"".equals(url)) {
        if ("true".equals(encode)) {
          fetchUrl = Base64Util.decodeToString(url);
        } else {
          fetchUrl = url;
        }
      }

      // Only http and https URLs are served; anything else, or a missing u, ends with an empty
      // response because the finally block still closes the writer.
      if (fetchUrl == null
          || (!fetchUrl.startsWith("http://") && !fetchUrl.startsWith("https://"))) {
        return;
      }

      String siteIdStr = req.getParameter("siteId");
      Long siteId = null;
      if (siteIdStr != null) {
        // A non-numeric siteId throws NumberFormatException, which the catch below prints as the
        // response body.
        siteId = Long.valueOf(siteIdStr);
      }

      CrawlState target = context.getUrlCheckDao()
          .loadState(fetchUrl, siteId);
      String realURL = target.getBaseUrl();
      resp.setContentType("text/html");

      String encoding = "UTF-8";
      // A non-empty value from getNextUrl is used as the response charset, e.g. "Shift_JIS";
      // otherwise UTF-8 stays.
      if (target.getNextUrl() != null && !"".equals(target.getNextUrl())) {
        encoding = target.getNextUrl();
      }
      resp.setCharacterEncoding(encoding);

      String content = HtmlBaseResolver.resolveHtml(target.getQuery(),
          realURL, realURL);

      resp.getWriter().print(content);

    } catch (Exception ex) {
      // Any failure while loading or rendering is written as the exception's text instead of an
      // error status.
      resp.getWriter().print(ex.toString());
    } finally {
      resp.getWriter().close();
    }

  }
}
