/*
 * Deletes stored deploy-table rows, optionally limited to one site, inside a single transaction
 * and reports whether anything was removed.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_DeployTable;

import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

public final class DeployTask extends BaseActionMode implements ActionMode {
	@Override
	public void afterRun(Map<String, String> params) {
	}
	/**
	 * Deletes all rows when batchSize is 0, otherwise the first batchSize rows. Returns true only if
	 * at least one row was deleted.
	 */
	@Override
	public boolean execute(int batchSize, Map<String, String> params) {
		String siteId = params.get("siteId");
		int cnt = 0;
		String sql = "select from " + Crawler_DeployTable.class.getName();
		if(siteId != null && !"".equals(siteId)) {
			try {
				// The site id is parsed as a number before it is appended to the query, so a value
				// such as "12a" is logged and ends the call with false before any data access.
				sql += " where siteId==" + Long.parseLong(siteId.trim());
			}catch(NumberFormatException ex) {
				ErrorLogger.logError(ex);
				LogUtil.info(Messages.format("data.remove.count", cnt));
				return false;
			}
		}
		DataRepository repository = appContext.getDataRepository();
		PersistenceManager pm = repository.getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			List lt = null;
			if(batchSize == 0) {
				lt = repository.queryList(pm, sql);
			}else {
				lt = repository.queryPage(pm, sql, 0, batchSize);
			}
			if(lt != null && !lt.isEmpty()) {
				repository.deleteAll(pm, lt);
				cnt = lt.size();
			}
			tx.commit();
		}catch(Exception ex) {
			ErrorLogger.logError(ex);
		}finally {
			// An active transaction here means commit was not reached, so the deletion is rolled
			// back, though cnt may already hold the size of the deleted list.
			if(tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
		LogUtil.info(Messages.format("data.remove.count", cnt));
		return cnt != 0;
	}
}
