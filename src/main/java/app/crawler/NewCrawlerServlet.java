/*
 * Serves the new-crawler page for a target URL given in the u parameter, optionally
 * Base64-encoded. After a permission check it loads an HTML template from the servlet context,
 * fills its url and js placeholders with the app URL, a re-encoded copy of the request query and
 * the URL-encoded target, and writes the result as HTML. Requests without permission get a JSON
 * 401 message instead.
 */
package app.crawler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NewCrawlerServlet extends HttpServlet {
	
	private static final String newCrawlerPage = "/static/xpath/newcrawler.html";

	public void doGet (HttpServletRequest req, HttpServletResponse res) throws IOException{
		// GET and POST are handled the same way; the type argument is not read by renderPage.
		renderPage(req, res, "POST");
	}
	public void doPost (HttpServletRequest req, HttpServletResponse res) throws IOException{
		renderPage(req, res, "POST");
	}
	
	public void renderPage(HttpServletRequest req, HttpServletResponse res, String type) throws IOException{
		AppContext context = AppContextHolder.getInstance().getDelegate();
		// A 401 code here is carried in the JSON body; the HTTP status itself is not set.
		if(!context.getAuth().getPermissions().readXPathServlet()){
			Map<String, String> map = new HashMap<String, String>(2);
	        map.put("code", "401");
	        map.put("message", Messages.format("common.no.permissions"));
	        res.setCharacterEncoding("UTF-8");
	        res.setContentType("text/plain");
	        res.getWriter().write(JsonUtil.toJson(map));
	        res.getWriter().close();
			return;
		}
		try {
			String base64 = req.getParameter("base64");
			String u = req.getParameter("u");
			// Decoding runs only for a non-empty u and base64 set to exactly "true".
			if(u != null && !"".equals(u)){
				if("true".equals(base64)){
					u = Base64Util.decodeToString(u);
				}
			}
			if(u == null || !(u.startsWith("http://") || u.startsWith("https://"))) return;
			String u_encode = URLEncoder.encode(u, "UTF-8");
			String appurl = context.getAppUrl() + "/";
			// The original query string is passed along after encodeQuery re-escapes its unsafe
			// characters.
			String url = appurl + "member/newcrawler/read?"+encodeQuery(req.getQueryString());
			String content = null;
			if(context.getAppComponents().getSessionTable().exists(newCrawlerPage)){ //缓存存在
				context.getAppComponents().getSessionTable().get(newCrawlerPage);
			} else {
				content = loadTemplate(req);
				context.getAppComponents().getSessionTable().set(newCrawlerPage, content);
			}
			content = loadTemplate(req);
			if(content != null){
				// quoteReplacement keeps $ or backslash in the URL from being read as group
				// references by replaceFirst.
				content = content.replaceFirst("#\\{url\\}", Matcher.quoteReplacement(url))
				.replaceFirst("#\\{js\\}", "var newcrawler_server_url='"+appurl+"';"
											+ "var newcrawler_app_url='"+appurl+"';"
											+ "var newcrawler_fetch_url='"+u_encode+"';");
			}
			res.setContentType("text/html");
			res.setCharacterEncoding("UTF-8");
			res.getWriter().print(content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early return and after an exception.
			res.getWriter().close();
		}
		
	}
	
	/**
	 * Copies ASCII letters, digits and the allowed reserved characters as they are, and
	 * URL-encodes each run of other characters as one piece. Because % is allowed, existing
	 * escapes survive; for example q=é&x becomes q=%C3%A9&x, and a space becomes +.
	 */
	private static String encodeQuery(String query) throws UnsupportedEncodingException {
		if (query == null) return null;
		String allowed = "-._~!$&()*+,;=:@/?%";
		StringBuilder sb = new StringBuilder(query.length());
		int i = 0;
		while (i < query.length()) {
			char c = query.charAt(i);
			if (c < 0x80 && (Character.isLetterOrDigit(c) || allowed.indexOf(c) >= 0)) {
				sb.append(c);
				i++;
			} else {
				int j = i + 1;
				while (j < query.length()) {
					char d = query.charAt(j);
					if (d < 0x80 && (Character.isLetterOrDigit(d) || allowed.indexOf(d) >= 0)) break;
					j++;
				}
				sb.append(URLEncoder.encode(query.substring(i, j), "UTF-8"));
				i = j;
			}
		}
		return sb.toString();
	}
	
	private String loadTemplate(HttpServletRequest req) {
		// Reads the template fresh from the web application's resources on each call.
		return StreamUtil.readStream(req.getSession().getServletContext().getResourceAsStream(newCrawlerPage));
	}
	
}
