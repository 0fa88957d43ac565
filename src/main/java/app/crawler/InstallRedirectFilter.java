/*
 * Gates requests on ContextBootstrapListener.initialized: until it is set, requests outside
 * /install/ and /favicon.ico are redirected to the install page. Once it is set, the request's
 * base URL and context path are recorded in SystemConfig properties before the chain continues,
 * with a save only when a value changed. Install and favicon paths are forwarded to their servlet
 * path instead.
 */
package app.crawler;

import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.FilterChain;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InstallRedirectFilter extends BaseRequestFilter {

	@Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
    		throws IOException, ServletException {
		final HttpServletRequest req = (HttpServletRequest) request;
		final HttpServletResponse res = (HttpServletResponse) response;
		
		// Path relative to the context, e.g. URI "/app/install/a.html" with context "/app" gives
		// "/install/a.html".
		String requestPath = req.getRequestURI().substring(req.getContextPath().length());
		
		if (!matchesPattern("/install/*", requestPath) &&
			!matchesPattern("/favicon.ico", requestPath)) {
			if (!ContextBootstrapListener.initialized) {
				res.sendRedirect(req.getContextPath()+"/install/install.html");
			} else {
				SystemConfig config = SystemConfig.getInstance();
				Properties props = config.getProperties();
				boolean doSave = false;
				String basePath = buildBaseUrl(req);
				String contextPath = req.getContextPath();
				
				if (!props.containsKey("base.path") || 
						!props.get("base.path").equals(basePath)) {
					props.put("base.path", basePath);
					doSave = true;
				}
				
				if (!props.containsKey("context.path") || 
						!props.get("context.path").equals(contextPath)) {
					props.put("context.path", contextPath);
					doSave = true;
				}
				
				// Saving only on change keeps ordinary requests from rewriting the configuration.
				if (doSave) {
					config.save();
				}
				
				chain.doFilter(request, response);
			}
			return;
		} else {
			RequestDispatcher dispatcher = request.getRequestDispatcher(req.getServletPath());
			dispatcher.forward(request, response);
		}
	}
	
	private String buildBaseUrl(HttpServletRequest req) {
		String protocol = req.getScheme();
		String host = req.getServerName();
		int port = req.getServerPort();
		StringBuffer buf = new StringBuffer();
		buf.append(protocol).append("://").append(host);
		if (port != 80 && port != 443) {
			buf.append(":").append(port);
		}
		return buf.toString();
	}
	
	private boolean matchesPattern(final String regex, final String text) {
		// Only '*' is rewritten; other characters keep their regex meaning, so the '.' in
		// "/favicon.ico" matches any character.
		String tmp = regex.replaceAll("\\*", ".*?");
		Pattern p = Pattern.compile("^"+tmp+"$");
		Matcher m = p.matcher(text);
		if (m.find()) {
			return true;
		} else {
			return false;
		}
	}

}
