/*
 * Exposes crawl operations for a site (count, paged query, statistic check and crawl start), each
 * forwarding directly to the crawl DAO from the held context. Every method accepts callerId but
 * none uses it.
 */
package app.crawler;

import java.io.Serializable;

public class CrawlService extends BaseApi implements Serializable{

	private static final long serialVersionUID = -2224019992808129754L;
	private AppContext context;
	public CrawlService(AppContext context){
		this.context = context;
	}
	public Integer count(Long callerId, Long siteId){
		return context.getDaoFactory().getCrawlDao().countBySite(siteId);
	}

	public String query(Long callerId, Long siteId, String dateOrder, Integer start, Integer pageSize){
		return context.getDaoFactory().getCrawlDao().querySite( siteId, dateOrder, start,pageSize);
	}
	
	public Boolean statistic(Long callerId, Long siteId){
		return context.getDaoFactory().getCrawlDao().hasStatistic(siteId);
	}
	
	public String crawl(Long callerId, Long siteId){
		return  context.getDaoFactory().getCrawlDao().startCrawl(siteId);
	}
	
	
	
	@Override
	protected AppContext getContext() {
		// Returns the context passed to the constructor, which the base API relies on.
		return context;
	}
}
