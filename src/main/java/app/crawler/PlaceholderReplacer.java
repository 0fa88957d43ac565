/*
 * Formats a list item's value through its template, then always hands the item on to the callback.
 * The template's text before and after the first ${this} is wrapped around the value. The value is
 * left as is when the template has no placeholder, when the template is only ${this}, or when the
 * value is null.
 */
package app.crawler;

import com.soso.crawler.bean.SearchItem;
import java.util.List;
import java.util.Map;

/**
 * 对列表项的value按template进行格式化:
 * template中的${this}替换为value, template仅为${this}时不做处理
 */
public final class PlaceholderReplacer extends NodeFilter implements RuleFilter {
	private static final String REPLACE = "${this}";
	
	public static void printTemplateParts(String[] args) {
		// With the template "1${this}1", index is 1, so prefix and suffix both come out as "1".
		String value = "1" + REPLACE + "1";
		int index = value.indexOf(REPLACE);
		String prefix = value.substring(0, index);
		String suffix = value.substring(index + REPLACE.length(), value.length());
		
		System.out.println(prefix);
		System.out.println(suffix);
	}

	public final void replacePlaceholder(SearchItem item, List<SearchItem> parents, List<List<SearchItem>> layers, Map<String, String> context, ResultHandler<SearchItem> callback) {
		if(item.getTemplate() != null && item.getTemplate().indexOf(REPLACE) != -1
				&& item.getTemplate().trim().equals(REPLACE) == false && item.getTemplate() != null
				&& item.getTemplate().trim().equals(REPLACE) == false) {
			// ${this}前后的部分保留, ${this}本身替换为value
			int i = item.getTemplate().indexOf(REPLACE);
			if(i != -1 && item.getValue() != null) {
				String wholeValue = item.getValue();
				String prefix = item.getTemplate().substring(0, i);
				// Only the first ${this} is replaced, e.g. template "[${this}]" with value "ab"
				// becomes "[ab]".
				String suffix = item.getTemplate().substring(i + REPLACE.length(), item.getTemplate().length());
				item.setValue(prefix + wholeValue + suffix);
			}
		}
		callback.handle(item, parents, layers, context);
	}
	
	@Override
	public void traverse(Object obj, List parents, List layers, Map context, ResultHandler callback) {
		// The untyped entry point casts to SearchItem, so any other object throws
		// ClassCastException.
		replacePlaceholder((SearchItem) obj, parents, layers, context, callback);
	}
}
