/*
 * Strips HTML tags from a search item's text before passing the item on. Items without tags or
 * without a tag name go straight to the handler. Otherwise removeTags runs once per tag, and its
 * output replaces the content. A tag spec is either a keyword or "<name>", and "<name>+" removes
 * whole enclosed blocks through removeEnclosedTag.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HtmlTagFilter是一个实现过滤html标签处理器
 * 
 * 
 */
public final class HtmlTagFilter extends NodeFilter implements RuleFilter {
	/**
	 * Keywords map to regex patterns whose matches removeTags deletes. For example, "enter"
	 * removes every CRLF, LF or CR.
	 */
	private static Map<String, String> replacements = new HashMap<String, String>();

	static {
		replacements.put("nbsp", "&nbsp;");
		replacements.put("space", " ");
		replacements.put("enter", "\r\n|\n|\r");
		replacements.put("tab", "\t");
	}

	public final void extractContent(SearchItem criteria,
			List<SearchItem> record, List<List<SearchItem>> records,
			Map<String, String> params,
			ResultHandler<SearchItem> handler) {
		if (criteria.getTags() == null || criteria.getTags().length <= 0) {
			handler.handle(criteria, record, records, params);
			return;
		}

		if (criteria.getTagName() == null
				|| "".equals(criteria.getTagName())) {
			handler.handle(criteria, record, records, params);
			return;
		}

		if (criteria.getTags() != null) {
			for (String tag : criteria.getTags()) {
				// Each pass strips from getTagName() and overwrites the content, so with tags {a,
				// b} the content ends up as the result for b.
				criteria.setContent(removeTags(criteria.getTagName(), tag));
			}
		}

		handler.handle(criteria, record, records, params);
	}

	/**
	 * 移除内容中的html标签
	 * 
	 * @param html
	 *            要移除的内容
	 * @param tag
	 *            要移除的标签，以&lt;表示标签开始&gt;表示标签结束，例如：&lt;div&gt;
	 */
	public final String removeTags(String html, String tag) {
		// "<div>+" matches the first alternative, giving "div+". "<div>" matches only the second,
		// giving "div". A bare keyword such as "tab" does not match and is kept as is.
		Matcher matcher = Pattern
				.compile("(<(.*)>\\+|<(.*)>)").matcher(tag);
		if (matcher.find()) {
			String group2 = matcher.group(2);
			String group3 = matcher.group(3);
			if (group2 != null) {
				tag = group2 + "+";
			} else if (group3 != null) {
				tag = group3;
			}
		}

		if (tag.endsWith("+")) {
			return removeEnclosedTag(html, tag.substring(0, tag.length() - 1));
		}

		if (tag.equals("space_trim")) {
			html = html.trim();
		} else if (replacements.containsKey(tag)) {
			html = html.replaceAll(replacements.get(tag), "");
		}

		// The tag is used as a regex fragment and matches by prefix. For example, "b" also removes
		// <br> and <body>.
		Matcher m = Pattern.compile("</?\\s*?" + tag + ".*?>",
				Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(html);
		return m.replaceAll("");
	}

	/**
	 * 闭合标签可以使用+符合移除内部可移除内容
	 */
	private final String removeEnclosedTag(String html, String tag) {
		StringBuffer str = new StringBuffer();

		// The first opening tag and any whitespace after it mark where removal starts, and text
		// before it is kept.
		Pattern openPattern = Pattern.compile("(<[\\s]*" + tag + ".*?>)[\\s]*",
				Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

		Matcher openMatcher = openPattern.matcher(html);
		if (!openMatcher.find()) {
			return html;
		}
		// 有开始标签
		int end = openMatcher.end();
		int start = end - openMatcher.group().length();

		str.append(html.substring(0, start));

		// 进一步判断是否还有需要移除的标签
		boolean hasTag = openMatcher.find();

		int size = 0;
		// An opening tag that is never closed encloses nothing: only the tag itself is removed.
		int rest = end;
		Pattern closePattern = Pattern.compile("(<([/]?)[\\s]*" + tag
				+ ".*?>)[\\s]*", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

		Matcher m = closePattern.matcher(html);
		// Same-name tags after the first are counted for nesting. For
		// "a<div>x<div>y</div>z</div>b", the inner open raises the depth to 1 and its close lowers
		// it to 0. The outer close then stops the scan, leaving "ab".
		while (m.find(end)) {
			String group2 = m.group(2);
			end = m.end();
			if (group2 != null && "/".equals(group2)) {
				if (size == 0) {
					// 如果到末尾标签,连接剩余内容
					str.append(html.substring(end));
					rest = -1;
					break;
				}
				size--;
			} else {
				size++;
			}
		}
		if (rest >= 0) {
			str.append(html.substring(rest));
		}

		String s = str.toString();
		if (!hasTag) {
			return s;
		}
		return removeEnclosedTag(s, tag);
	}

	@Override
	public void traverse(Object item, List record, List records,
			Map params, ResultHandler handler) {
		// The item must be a SearchItem.
		extractContent((SearchItem) item, record, records, params,
				handler);

	}
}
