/*
 * Answers a request to add URLs to a site. GET and POST both read siteId and urls, pass them to
 * the registry's URL batch operations and write back the returned count as the whole response
 * body.
 */
package app.crawler;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UrlCheckServlet extends BaseServlet {

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doGet(request, response);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		handleUrlCheck(req, resp);
	}

	private void handleUrlCheck(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Long siteId = null;
		try {
			// A missing or non-numeric siteId is swallowed and leaves siteId null, which skips the
			// save and answers 0.
			siteId = Long.valueOf(req.getParameter("siteId"));
		} catch (Exception e) {
		}
		String urls = req.getParameter("urls");
		Integer addNumber = 0;
		if (urls != null && !"".equals(urls) && siteId != null) {
			String[] splits = urls.split("\\Q|$|\\E");
			// The raw urls string is passed on with a null third argument, and the returned count
			// becomes the response.
			addNumber = appContext.getComponentRegistry().getUrlBatchOperations().saveRecord(siteId, urls, null);
		}

		// Writes the count returned by saveRecord, or 0 when input is missing.
		resp.getWriter().print(addNumber);
		resp.getWriter().close();
	}
}
