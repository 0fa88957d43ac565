package app.crawler;

import com.soso.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;
import javax.jdo.Transaction;

/**
 * The site table (Crawler_SiteTable) over the data repository: the SiteTableDao the context hands
 * out as getSiteTableDao(). Members that nothing in the program calls are not implemented.
 */
public class SiteTableDaoImpl implements SiteTableDao {

	/**
	 * JDOQL over the model class name. listSites appends the order.
	 */
	private static final String ALL = "SELECT FROM " + Crawler_SiteTable.class.getName();

	private final AppContext context;

	public SiteTableDaoImpl(AppContext context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public List<Crawler_SiteTable> listSites() {
		return context.getDataRepository().queryList(ALL + " ORDER BY id ASC");
	}

	public Crawler_SiteTable newSite() {
		return new Crawler_SiteTable();
	}

	public boolean hasSite(Long siteId) {
		return getSite(siteId) != null;
	}

	public Crawler_SiteTable getSite(Long siteId) {
		// A null id gives null without running a query.
		return siteId == null ? null : context.getDataRepository().getById(Crawler_SiteTable.class, siteId);
	}

	public Crawler_SiteTable loadSite(Long siteId) {
		return getSite(siteId);
	}

	public Long saveSite(Crawler_SiteTable site) {
		Date now = new Date();
		// The create date is set only on the first save, while every save moves the update date.
		if (site.getCreateDate() == null) {
			site.setCreateDate(now);
		}
		site.setUpdateDate(now);
		// The id is read from the object that update returns.
		return ((Crawler_SiteTable) context.getDataRepository().update(site)).getId();
	}

	public boolean removeSite(Long siteId) {
		if (!hasSite(siteId)) {
			return false;
		}
		context.getDataRepository().deleteObject(Crawler_SiteTable.class, siteId);
		return true;
	}

	public boolean canCrawl(Crawler_SiteTable site) {
		throw new UnsupportedOperationException("canCrawl");
	}

	/** Stores the changed site (the site import repoints its URL check with it). */
	public boolean validateSite(Crawler_SiteTable site) {
		// True when the save produced an id.
		return saveSite(site) != null;
	}

	public boolean renameSite(Long siteId, String name) {
		Crawler_SiteTable site = getSite(siteId);
		if (site == null) {
			return false;
		}
		site.setName(name);
		saveSite(site);
		return true;
	}

	public List<Crawler_SiteTable> listAllSites() {
		return listSites();
	}

	public boolean isSiteRunning(Long siteId) {
		throw new UnsupportedOperationException("isSiteRunning");
	}

	public boolean hasPendingCrawl(Long siteId) {
		throw new UnsupportedOperationException("hasPendingCrawl");
	}

	public boolean isSiteDeleted(Long siteId) {
		return !hasSite(siteId);
	}

	public boolean isSiteLocked(Long siteId) {
		throw new UnsupportedOperationException("isSiteLocked");
	}

	public boolean isSiteValid(Crawler_SiteTable site) {
		throw new UnsupportedOperationException("isSiteValid");
	}

	/** Sets retryTimes of the row with the id; returns the number of rows changed. */
	public int updateRetryTimes(Long id, int retryTimes) {
		PersistenceManager pm = context.getDataRepository().getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			// DataNucleus refuses a bulk UPDATE in JDOQL unless this property is set.
			pm.setProperty("datanucleus.query.jdoql.allowAll", "true");
			tx.begin();
			Query query = pm.newQuery("javax.jdo.query.JDOQL", "UPDATE " + Crawler_SiteTable.class.getName()
					+ " SET retryTimes = :retryTimes WHERE id == :id");
			Number count = (Number) query.execute(Integer.valueOf(retryTimes), id);
			tx.commit();
			// The executed UPDATE yields the number of rows changed, and null is read as 0.
			return count == null ? 0 : count.intValue();
		} finally {
			// The transaction is still active only when the update or the commit threw, and then
			// its changes are rolled back.
			if (tx.isActive()) {
				tx.rollback();
			}
			// Closed on every path, whether the update succeeded or failed.
			pm.close();
		}
	}

	public Crawler_SiteTable createSite(String name, String url, Integer threadNum, Long httpRequestId,
			boolean auto, String queueName, String encoding) {
		throw new UnsupportedOperationException("createSite");
	}

	public Long insertSiteRecord(Crawler_SiteTable site, boolean auto, Long siteId, String name, String url) {
		throw new UnsupportedOperationException("insertSiteRecord");
	}
}
