package app.crawler;

import java.util.Map;

/**
 * Replaces ${name} placeholders in a template with values from the given map.
 * ${SYSTEM-TIME} is replaced with the current time in milliseconds.
 */
public final class TemplatePlaceholders {

	public static final String fillTemplate(final Map<String, String> values, final String template) {
		// Group 1 is the name between ${ and }, and it cannot contain '$'. SYSTEM-TIME is matched
		// case-insensitively and wins over a map entry of the same name.
		return RegexUtil.replaceAllWithCallbackDefault("\\$\\{([^\\$]*?)\\}", template, new RegexUtil.Replacer() {
			@Override
			public String apply(String wholeStr, String name) {
				if (name.equalsIgnoreCase("SYSTEM-TIME")) {
					return String.valueOf(System.currentTimeMillis());
				}
				if (name != null && values.containsKey(name))
					return values.get(name);
				return wholeStr;
			}
		}, 1);
	}
}
