package app.crawler;

public interface HandlerProvider {
	/**
	 * Supplies the Deserializer2 used by callers of this provider.
	 */
	public Deserializer2 provideHandler();
}
