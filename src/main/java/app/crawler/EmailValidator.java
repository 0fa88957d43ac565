package app.crawler;

import java.util.regex.Pattern;

/**
 * The e-mail address check of the JSON-RPC facades.
 */
public final class EmailValidator {

	/**
	 * Matches one address: a local part of word characters and . % + -, then @, then dot-separated
	 * labels. No dot is required, so "a@b" passes.
	 */
	private static final String ADDRESS = "\\s*[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\s*";

	/** One address, or several separated by ';' (as CrawlAlertManager splits a notice's receivers). */
	private static final Pattern EMAIL = Pattern.compile("^" + ADDRESS + "(;" + ADDRESS + ")*$");

	private EmailValidator() {
	}

	public static boolean isValidEmail(String email) {
		// Throws NullPointerException on null. The outer trim and the \s* around each address let
		// spaces sit around each ';'.
		return EMAIL.matcher(email.trim()).matches();
	}
}
