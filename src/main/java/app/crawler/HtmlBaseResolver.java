/*
 * Rewrites fetched HTML for display. Root-relative href, src and action values are resolved
 * against urlString, a DOCTYPE is prepended, script blocks are removed, and a base tag pointing at
 * base is inserted after the first head tag.
 */
package app.crawler;

import java.util.regex.Pattern;

public class HtmlBaseResolver {

	public static String resolveHtml(String html, final String urlString,
			final String base) {
		html = RegexUtil.replaceAllWithCallbackDefault("(href|src|action)=[\"|'](.*?)[\"|']", html,
				new RegexUtil.Replacer() {
					@Override
					public String apply(String dest, String replacement) {
						// Group 2 is the attribute value, and only values beginning with "/" are
						// resolved. The \Q…\E quoting makes any regex characters in the value
						// match literally.
						if (replacement.startsWith("/")) {
							String resolved = UrlResolver.resolve(urlString,
									replacement);
							dest = dest.replaceFirst("\\Q" + replacement
									+ "\\E", resolved);
						}
						return dest;
					}

				}, 2);

		// 注入 DOCTYPE声明
		html = "<!DOCTYPE html>" + html;

		// 删除全部script 脚本
		html = Pattern.compile("(<\\s*script[^>]*?>.*?</\\s*script[^>]*?>)",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html)
				.replaceAll("");

		// 注入base href
		html = Pattern.compile("(<\\s*head[^>]*?>)",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(html)
				.replaceFirst("$1" + "<base href=\"" + base + "\"\\/>");

		return html;
	}
}
