package app.crawler;

/**
 * One of the DAOs DaoFactory builds from the context; it holds the context it was built from.
 */
public class SessionDao {

	private final AppContext context;

	/**
	 * Keeps the given context as is; a null context is accepted.
	 */
	public SessionDao(AppContext context) {
		this.context = context;
	}
}
