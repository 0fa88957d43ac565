package app.crawler;

/**
 * One of the DAOs DaoFactory builds from the context; it holds the context it was built from.
 */
public class SiteDao {

	private final AppContext context;

	public SiteDao(AppContext context) {
		// Keeps a reference to the shared context, not a copy.
		this.context = context;
	}
}
