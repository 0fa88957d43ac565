package app.crawler;

/**
 * Each constructor only forwards its arguments to JsonParseException.
 */
public final class JsonStreamException extends JsonParseException {
	private static final long serialVersionUID = 1L;
	public JsonStreamException(String message) {
		super(message);
	}
	/**
	 * Constructor to use when wrapping another exception.
	 */
	public JsonStreamException(String message, Throwable cause) {
		super(message, cause);
	}
	public JsonStreamException(Throwable cause) {
		super(cause);
	}
}
