package app.crawler;

public interface HandlerProvider {
	/**
	 * Supplies the ValueSerializer used by callers of this provider.
	 */
	public ValueSerializer provideHandler();
}
