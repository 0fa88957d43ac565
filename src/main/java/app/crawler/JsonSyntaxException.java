/*
 * Signals malformed JSON as a JsonParseException subtype, built from a message, a wrapped cause,
 * or both.
 */
package app.crawler;

public final class JsonSyntaxException extends JsonParseException {
	private static final long serialVersionUID = 1L;
	public JsonSyntaxException(String message) {
		super(message);
	}
	/**
	 * Constructor to use when wrapping another exception.
	 */
	public JsonSyntaxException(String message, Throwable cause) {
		super(message, cause);
	}
	public JsonSyntaxException(Throwable cause) {
		super(cause);
	}
}
