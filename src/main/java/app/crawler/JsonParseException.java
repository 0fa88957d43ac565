package app.crawler;

/**
 * Unchecked, so JSON parse failures need not be declared by callers.
 */
public class JsonParseException extends RuntimeException {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible when the class is recompiled.
	 */
	static final long serialVersionUID = -4086729973971783390L;

	/**
	 * Constructs a JsonParseException.
	 * 
	 * @param message                   - an error message describing why this
	 *                                  exception was thrown
	 */
	public JsonParseException(String message) {
		super(message);
	}

	/**
	 * Constructs a JsonParseException.
	 * 
	 * @param message - an error message describing why this exception was thrown
	 * @param cause   - the root <code>Throwable</code> that caused this exception to
	 *                be thrown
	 */
	public JsonParseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a JsonParseException.
	 * 
	 * @param cause - the root <code>Throwable</code> that caused this exception to
	 *              be thrown
	 */
	public JsonParseException(Throwable cause) {
		super(cause);
	}

}
