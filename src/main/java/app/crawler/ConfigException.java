package app.crawler;

public class ConfigException extends Exception {
	/**
	 * Fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 4764114410070599932L;

	/**
	 * 初始化构造函数{@link #ConfigException}
	 */
	public ConfigException(String message) {
		super(message);
	}
}
