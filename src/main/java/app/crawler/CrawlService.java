package app.crawler;

import java.io.Serializable;

public class CrawlService extends BaseApi implements Serializable{

	private static final long serialVersionUID = -2224019992808129754L;
	private AppContext manager;
	public CrawlService(AppContext manager){
		this.manager = manager;
	}
	public Integer count(Long callerId, Long siteId){
		return manager.getDownload().getCrawlDao().countBySite(siteId);
	}

	public String query(Long callerId, Long siteId, String dateOrder, Integer start, Integer pageSize){
		return manager.getDownload().getCrawlDao().querySite( siteId, dateOrder, start,pageSize);
	}
	
	public Boolean statistic(Long callerId, Long siteId){
		return manager.getDownload().getCrawlDao().hasStatistic(siteId);
	}
	
	public String crawl(Long callerId, Long siteId){
		return  manager.getDownload().getCrawlDao().startCrawl(siteId);
	}
	
	
	
	@Override
	protected AppContext getContext() {
		return manager;
	}
}
