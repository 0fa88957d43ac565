/*
 * An IOException that keeps an optional cause in its own field and reports it through getCause.
 */
package app.crawler;

import java.io.IOException;

/**
 * An IOException implementation that allows the cause of the exception
 * to be set.
 */
public class NestedIOException extends IOException {
	private Throwable cause;

	/**
	 * Without a cause argument, getCause returns null.
	 */
	public NestedIOException() {
        super();
    }

	public NestedIOException(String detailMessage) {
		super(detailMessage);
	}

	public NestedIOException(String message, Throwable theCause) {
		super(message);
		cause = theCause;
	}

	/**
	 * The message is the cause's toString, or "null" when theCause is null.
	 */
	public NestedIOException(Throwable theCause) {
		super(String.valueOf(theCause));
		cause = theCause;
	}

	public Throwable getWrappedCause() {
        return cause;
    }

    @Override
    public Throwable getCause() {
        return getWrappedCause();
    }
}
