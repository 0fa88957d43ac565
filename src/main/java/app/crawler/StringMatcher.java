package app.crawler;

/**
 * With a single abstract method, this can be implemented by a lambda.
 */
public interface StringMatcher {
	/**
	 * @return true if stringToMatch matches, false if not.
	 */
	public boolean matches(String stringToMatch);
}
