package app.crawler;

/**
 * One of the DAOs DaoFactory builds from the context; it holds the context it was built from.
 */
public class ConfigDao {

	/**
	 * Set once at construction and never replaced.
	 */
	private final AppContext context;

	public ConfigDao(AppContext context) {
		this.context = context;
	}
}
