/*
 * Stores per-site crawl alert thresholds and emails a report when a crawl's figures cross them.
 * addAlert saves or updates the site's alert row. getAlertConfig turns that row into an
 * AlertConfig cached under the site id. updateSettings compares new figures against that config
 * and collects one message per crossed threshold, then mails them to the notice's recipients or
 * logs them. addAlert does not touch the cache, so a changed row is seen only after the cached
 * entry is gone.
 */
package app.crawler;

import com.soso.crawler.model.Crawler_CrawlAlertTable;
import com.soso.crawler.model.Crawler_EmailNoticeTable;
import com.soso.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrawlAlertManager implements CrawlAlertService {

	private AppContext context;

	public CrawlAlertManager(AppContext context) {
		this.context = context;
	}

	@Override
	public Crawler_CrawlAlertTable findAlertTable(Long siteId) {
		String hql = "select from " + Crawler_CrawlAlertTable.class.getName() + " where siteId==" + siteId;

		// Only the first matching row is fetched; if a site has several, the rest are ignored.
		List<Crawler_CrawlAlertTable> result = context.getDataRepository().queryPage(hql, 0, 1);
		if (result != null && !result.isEmpty())
			return result.get(0);

		return null;
	}

	@Override
	public Long addAlert(Long id, Long siteId, Integer urlQueueOut, Integer dataCount, Integer urlException,
						 Integer rulesError, Long emailNoticeId) {
		// Lookup order: by id, then by the site's existing row, then a new row. The create date is
		// reset on every call.
		DataRepository repository = context.getDataRepository();
		Crawler_CrawlAlertTable template = null;
		if (id != null)
			template = repository.getById(Crawler_CrawlAlertTable.class, id);
		if (template == null)
			template = findAlertTable(siteId);
		if (template == null)
			template = new Crawler_CrawlAlertTable();

		template.setCreateDate(new Date());
		template.setSiteId(siteId);
		template.setUrlQueueOut(urlQueueOut);
		template.setDataCount(dataCount);
		template.setRulesError(rulesError);
		template.setUrlException(urlException);
		template.setEmailNoticeId(emailNoticeId);
		// A null id marks a new row, which is inserted. The id returned below is read after save,
		// so for a new row it is whatever save leaves on the object.
		if (template.getId() == null)
			repository.save(template);
		else
			repository.update(template);

		return template.getId();
	}

	public AlertConfig getAlertConfig(Long siteId) {
		// The cache is keyed by the site id as a string, so a null siteId throws. A missing table
		// is not cached, so the repository is queried again next time.
		AlertConfig alertConfig = (AlertConfig) this.context.getCacheClient().getObject(siteId.toString());
		if (alertConfig == null) {
			Crawler_CrawlAlertTable alertTable = findAlertTable(siteId);

			if (alertTable != null) {
				alertConfig = toAlertConfig(alertTable);
				context.getCacheClient().putObject(siteId.toString(), alertConfig);
			}
		}
		return alertConfig;
	}

	public AlertConfig toAlertConfig(Crawler_CrawlAlertTable table) {
		AlertConfig alertConfig = new AlertConfig();
		alertConfig.setDataCount(table.getDataCount());
		alertConfig.setEmailNoticeId(table.getEmailNoticeId());
		alertConfig.setRulesError(table.getRulesError());
		alertConfig.setUrlException(table.getUrlException());
		alertConfig.setUrlQueueOut(table.getUrlQueueOut());
		return alertConfig;
	}

	@Override
	public void updateSettings(Long siteId, Integer urlQueueOut, Integer dataCount, Integer urlException, Integer rulesError) {

		String errorMessage = "";

		AlertConfig config = getAlertConfig(siteId);
		if (config == null)
			return;

		// Queue-out and data-count alert when the new value falls below the threshold, while
		// exception and rules-error counts alert when they rise above it. A null threshold skips
		// its check, but a null argument with a set threshold throws on unboxing. For example,
		// dataCount 5 against a threshold of 10 adds one line.
		if (config.getUrlQueueOut() != null && urlQueueOut < config.getUrlQueueOut()) {
			errorMessage += "\r\n";
			errorMessage += Messages.format("crawl.alert.urlQueueOut", urlQueueOut, config.getUrlQueueOut());
		}

		if (config.getDataCount() != null && dataCount < config.getDataCount()) {
			errorMessage += "\r\n";
			errorMessage += Messages.format("crawl.alert.dataCount", dataCount, config.getDataCount());
		}

		if (config.getUrlException() != null && urlException > config.getUrlException()) {
			errorMessage += "\r\n";
			errorMessage += Messages.format("crawl.alert.urlException", urlException, config.getUrlException());
		}

		if (config.getRulesError() != null && rulesError > config.getRulesError()) {
			errorMessage += "\r\n";
			errorMessage += Messages.format("crawl.alert.rulesError", rulesError, config.getRulesError());
		}

		// Every line is prefixed with CRLF, so a non-empty report starts with a line break.
		if (!"".equals(errorMessage)) {
			// The site is read only to put its name into the subject.
			Crawler_SiteTable table = this.context.getSiteTableDao().getSite(siteId);
			// 发送通知邮件
			String subject = Messages.format("crawl.alert.title", table.getName());
			Crawler_EmailNoticeTable mailTemplate = context.getNoticeDao().getNotice(config.getEmailNoticeId());
			if (mailTemplate != null) {
				// Recipients come from the notice's semicolon-separated email field.
				String recipients[] = mailTemplate.getEmail().split(";");
				String template = mailTemplate.getContent();
				String content = errorMessage;
				Map<String, String> params = new HashMap<String, String>();
				params.put("ERROR_REPORT", errorMessage);

				// A missing or empty template sends the bare report; otherwise the ERROR_REPORT
				// placeholder in the template is filled with it.
				if (template == null || "".equals(template))
					content = errorMessage;
				else
					content = TemplatePlaceholders.fillTemplate(params, template);

				this.context.getNoticeDao().sendEmail(content, subject, null, null, recipients, null);
			} else {
				// Without a notice row the report is only logged, not sent.
				LogUtil.warn(errorMessage);
			}
		}
	}

}
