package app.crawler;

/**
 * A system fault (as opposed to a user-facing validation message, {@link ServiceException}).
 */
public class SystemException extends RuntimeException {

	/**
	 * Carries only a message, and no cause is chained.
	 */
	public SystemException(String message) {
		super(message);
	}
}
