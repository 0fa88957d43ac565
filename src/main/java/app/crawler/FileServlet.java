package app.crawler;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves the files of the file service: /file/&lt;key&gt; answers the file stored under &lt;key&gt;
 * (plug-in jars under plugin/, uploads under upload/), or 404.
 */
public class FileServlet extends HttpServlet {

	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// The path info keeps its leading '/', and that slash is part of the key looked up. It is
		// null when nothing follows the servlet path.
		String key = req.getPathInfo();
		CrawlDataHolder file = key == null ? null : AppContextHolder.getInstance().getDelegate().getStorage().readFileInfo(key);
		// A missing path and an unknown key both answer 404.
		if (file == null) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		// The holder's encoding value is sent as the Content-Type, and no content length is set.
		resp.setContentType(file.getEncoding());
		resp.getOutputStream().write(file.getContent());
	}
}
