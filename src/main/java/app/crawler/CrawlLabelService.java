/*
 * Service that checks label names and forwards the label count, list, create, update and delete
 * calls to the label API reached through the context's component registry. The userId parameters
 * are never used. Create and update both refuse a blank name, or a name reported as existing in
 * the site, before they build a CrawlLabel.
 */
package app.crawler;

import java.io.Serializable;

public class CrawlLabelService extends BaseApi implements Serializable {

	private static final long serialVersionUID = -1231970951849607437L;

	private AppContext context;

	public CrawlLabelService(AppContext context) {
		this.context = context;
	}

	public Integer count(Long userId, Long siteId) {
		return context.getComponentRegistry().getCrawlLabelApi().count(siteId);
	}

	public String query(Long userId, Long siteId) {
		return context.getComponentRegistry().getCrawlLabelApi().list(siteId);
	}

	public Long create(Long userId, Long siteId, String name, String namePinyin, String webUrl, String labelKey, Long pid,
			Integer labelType, String value, Integer xPath, Integer start, String labelRules, String repwd, Long concat,
			Integer splitter, String repwd2, Boolean disabled, Boolean isLabel, Boolean isReversion) {
		// The name is trimmed only for this check, so a name such as "   " is rejected, but the
		// stored name keeps its spaces.
		if (name == null || "".equals(name.trim()))
			throw new ServiceException(Messages.getMessage("name.null"));
		CrawlLabelApi api = context.getComponentRegistry().getCrawlLabelApi();
		// Create passes a null id to exists; update passes the label's own id.
		if (api.exists(siteId, null, name))
			throw new ServiceException(Messages.getMessage("isExist.name"));
		// The id is null so the store assigns a new one.
		return api.insert(new CrawlLabel(null, name, siteId, namePinyin, webUrl, labelKey, pid, labelType, value, xPath,
				start, labelRules, repwd, concat, splitter, repwd2, disabled, isLabel, isReversion));
	}

	public Long update(Long userId, Long siteId, Long id, String name, String namePinyin, String webUrl,
			String labelKey, Long pid, Integer labelType, String value, Integer xPath, Integer start, String labelRules,
			String repwd, Long concat, Integer splitter, String repwd2, Boolean disabled, Boolean isLabel,
			Boolean isReversion) {
		if (name == null || "".equals(name.trim()))
			throw new ServiceException(Messages.getMessage("name.null"));
		CrawlLabelApi api = context.getComponentRegistry().getCrawlLabelApi();
		// The label's own id goes to exists here, where create passes null.
		if (api.exists(siteId, id, name))
			throw new ServiceException(Messages.getMessage("isExist.name"));
		return api.update(new CrawlLabel(id, name, siteId, namePinyin, webUrl, labelKey, pid, labelType, value, xPath,
				start, labelRules, repwd, concat, splitter, repwd2, disabled, isLabel, isReversion));
	}

	/**
	 * Deletion is by id alone; siteId is not part of this call.
	 */
	public Boolean remove(Long userId, Long id) {
		return context.getComponentRegistry().getCrawlLabelApi().delete(id);
	}

	@Override
	protected AppContext getContext() {
		return context;
	}

}
