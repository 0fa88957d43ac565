package app.crawler;

import java.util.regex.Pattern;

/**
 * String checks used by the JSON-RPC facades.
 */
public final class StringUtils2 {

	private static final String ADDRESS = "\\s*[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\s*";

	/** One address, or several separated by ';' (as CrawlAlertManager splits a notice's receivers). */
	private static final Pattern EMAIL = Pattern.compile("^" + ADDRESS + "(;" + ADDRESS + ")*$");

	private StringUtils2() {
	}

	public static boolean isValidEmail(String email) {
		return EMAIL.matcher(email.trim()).matches();
	}
}
