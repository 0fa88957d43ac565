/*
 * Looks up a site's page info by name through the application context, logging each requested
 * name.
 */
package app.crawler;

/**
 * JsonRpc调用时使用的服务代理类
 * 
 */
public final class ServiceProxy implements PageInfoLookup {
	private AppContext context;

	public ServiceProxy(AppContext context) {
		this.context = context;
	}

	@Override
	public CrawlPageInfo getService(String name) {
		LogUtil.info(name);
		return this.context.getSiteLookup().findSite(name, null);
	}
}
