package app.crawler;

/**
 * A task message whose values the handler reads as one object.
 */
public abstract class BaseSettings extends Message2 {

	private static final long serialVersionUID = 1L;

	public abstract Object getValueMap();
}
