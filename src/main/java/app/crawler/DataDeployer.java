package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataTable;
import com.soso.crawler.model.Crawler_DeployTable;

import java.util.List;

/**
 * Deploys a crawled record to the data targets of its site (CrawlDataManager.saveCrawlResult):
 * each deploy snapshot of the site that deploys the record (any type but "4", the URL deploy) and
 * is bound to no runtime or to this one runs its deploy plug-in (PluginDeployer) on the record. A
 * saved record gets each deploy in its deploy log, 1 when the plug-in ran, -1 when it failed.
 */
public final class DataDeployer {

	private final AppContext context;

	public DataDeployer(AppContext context) {
		this.context = context;
	}

	/**
	 * Deploys the saved record dataId; the plug-in gets its id as the key and its data.
	 */
	public void deployData(Long siteId, Long dataId, String codes, String queueName,
			Long runtimeId, Long scheduleId) {
		Crawler_CrawlDataTable data = this.context.getCrawlDataService().findDataRecord(dataId);
		if (data == null) {
			return;
		}
		// A record without data is deployed with null content.
		String content = data.getData() == null ? null : data.getData().getValue();
		deploy(siteId, data, String.valueOf(dataId), content, null, runtimeId);
	}

	/**
	 * Deploys a record that was not saved; the plug-in gets its digest as the key and the content.
	 */
	public void deployContent(Long siteId, Long crawlUrlId, String content, String realUrl,
			String md5Digest, String codes, String queueName, Long runtimeId, Long scheduleId) {
		deploy(siteId, null, md5Digest, content, realUrl, runtimeId);
	}

	private void deploy(Long siteId, Crawler_CrawlDataTable data, String dataKey, String content,
			String url, Long runtimeId) {
		// Only the snapshots the query returns for "1" are deployed; a null list means nothing is
		// deployed.
		List<DeploySnapshot> configs = this.context.getDeployTableDao().findSnapshots(siteId, "1");
		if (configs == null) {
			return;
		}
		for (DeploySnapshot config : configs) {
			// Skips URL deploys and snapshots bound to another runtime. An unbound snapshot runs
			// under any runtime, and a null runtimeId matches unbound snapshots only.
			if ("4".equals(config.getType()) || (config.getRuntimeId() != null
					&& !config.getRuntimeId().equals(runtimeId))) {
				continue;
			}
			// Stays -1 unless the lookup and the plug-in both return normally.
			int status = -1;
			try {
				Crawler_DeployTable deploy = this.context.getDeployTableDao().findById(config.getId());
				this.context.getPluginDeployer().deployPlugin(this.context, deploy.getDeployPluginId(),
						dataKey, content, null, null, null, url);
				status = 1;
			} catch (Exception e) {
				// A failed deploy is logged, and the loop goes on to the next snapshot.
				ErrorLogger.logError(e);
			}
			// Unsaved content has no row to record the status on.
			if (data != null) {
				this.context.getCrawlDataService().updateCrawlData(data, config.getId(), status);
			}
		}
	}
}
