/*
 * Exposes per-site URL queries and updates, each delegated to the URL batch operations reached
 * through the AppContext given at construction. Both create overloads trim urls first and return 0
 * without any call when it is null or blank.
 */
package app.crawler;

import java.io.Serializable;

public class UrlCountService extends BaseApi implements Serializable {

	private static final long serialVersionUID = -3540358783696585527L;

	private AppContext context;

	public UrlCountService(AppContext context) {
		this.context = context;
	}

	public Integer create(Long id, Long siteId, String urls){
        if (urls == null) {
        	return 0;
        }
        urls = urls.trim();
        if ("".equals(urls)) {
            return 0;
        }

        return this.context.getComponentRegistry().getUrlBatchOperations().countByName(siteId, urls);
	}

	public Integer create(Long id, Long siteId, String urls, Integer curlevel, Integer sectioncount){
        if (urls == null) {
        	return 0;
        }
        urls = urls.trim();
        if ("".equals(urls)) {
            return 0;
        }

        // With curlevel and sectioncount given, the trimmed urls go to updateScore instead of
        // countByName, and its result is returned.
        return this.context.getComponentRegistry().getUrlBatchOperations().updateScore(siteId, urls, curlevel, sectioncount);
	}

	public String getUrlApi(Long id, Long siteId) {
		// Only siteId is passed to getTitleById, and its string is returned unchanged.
		return this.context.getComponentRegistry().getUrlBatchOperations().getTitleById(siteId);
	}

	@Override
	protected AppContext getContext() {
		return this.context;
	}

}
