package app.crawler;

/**
 * One of the DAOs DaoFactory builds from the context. No caller reaches a member of it through
 * DaoFactory yet, so it holds only the context it was built from.
 */
public class SiteDao {

	private final AppContext context;

	public SiteDao(AppContext context) {
		this.context = context;
	}
}
