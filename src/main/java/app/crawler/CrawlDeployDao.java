/*
 * Declares storage for records of crawled data sent to deploy targets, including batch saves and
 * building a new record from a deploy snapshot, data id, address, checksum and queue name.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlDataDeployTable;

import java.util.List;

/**
 * <p>采集数据投递记录的存取
 * 
 */
public interface CrawlDeployDao {

	List<Crawler_CrawlDataDeployTable> listDeployTables(int offset, int size);

	Crawler_CrawlDataDeployTable getDeployTable(Long id);

	void save(Crawler_CrawlDataDeployTable deploy);
	
	void saveAll(List<Crawler_CrawlDataDeployTable> deploys);

	void delete(Crawler_CrawlDataDeployTable deploy);

	void update(Crawler_CrawlDataDeployTable deploy);

	/**
	 * Creates a new deploy record.
	 */
	Crawler_CrawlDataDeployTable createDeployTable(Long crawlerId,
			DeploySnapshot config, Long crawlUrlHash, 
			Long dataId, String address, String checkSum, String queueName);

}
