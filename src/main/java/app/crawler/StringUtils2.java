package app.crawler;

import java.util.regex.Pattern;

/**
 * String checks used by the JSON-RPC facades.
 */
public final class StringUtils2 {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

	private StringUtils2() {
	}

	public static boolean isValidEmail(String email) {
		return EMAIL.matcher(email.trim()).matches();
	}
}
