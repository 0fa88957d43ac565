package app.crawler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * The UrlQueue of the Pool: each URL of a site becomes a one-URL crawl task (its TaskConfig
 * fields in the order retryCrawl reads them back), queued as a CRAWL_URL_TASK message in the
 * site's queue, or the system's crawl queue when the site names none. handle is the consumer:
 * it waits the task's delay, then runs it with CrawlTaskRunner.runCrawl.
 */
public class CrawlUrlQueue extends AbstractTaskHandler implements UrlQueue {

	private final AppContext context;

	public CrawlUrlQueue(AppContext context) {
		this.context = context;
	}

	public void addUrl(Long siteId, Long urlId, String parentUrl, String url, boolean retry,
			boolean originUrl, String referer, Integer status, String queueName,
			Long crawlDataLogId, Integer priority, Integer retryCount, Integer delay) {
		// The arguments are positional. Only the URL id, the URLs, referer, status, retry flags,
		// priority and retryCount come from the call; the rest are fixed defaults.
		TaskConfig config = new TaskConfig(null, null, urlId, parentUrl, url, referer, status, retry,
				null, 0, priority, retryCount, null, null, originUrl, null, 0, false, 0);
		// The crawl-data log id travels as the parent task number, as text, and stays null when
		// there is none.
		submit(config, siteId, crawlDataLogId == null ? null : crawlDataLogId.toString(), queueName, delay);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void submit(TaskConfig config, Long siteId, String parentTaskNo, String queueName, Integer delay) {
		Map params = new HashMap();
		params.put("config", config);
		params.put("siteId", siteId);
		params.put("parentTaskNo", parentTaskNo);
		params.put("delay", delay);
		// A blank or null queue name falls back to the system crawl queue named in the config
		// store.
		String queue = StringUtils.isBlank(queueName) ? context.getConfigStore().getQueueName() : queueName;
		getMessageQueue().enqueue(TaskMessage.builder().type(TaskType.CRAWL_URL_TASK).retryMode(queue)
				.params(params).build());
	}

	@Override
	public void handle(Message2 message) {
		Map<?, ?> params = ((TaskMessage) message).getParams();
		Integer delay = (Integer) params.get("delay");
		try {
			// The delay is in milliseconds, as Thread.sleep takes it; a null delay runs the task
			// at once.
			Thread.sleep(delay == null ? 0 : delay.longValue());
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the consumer sees it; the task is dropped without
			// running.
			Thread.currentThread().interrupt();
			return;
		}
		new CrawlTaskRunner(context).runCrawl((TaskConfig) params.get("config"), (Long) params.get("siteId"),
				(String) params.get("parentTaskNo"));
	}

	@Override
	protected TaskQueue getMessageQueue() {
		return context.getQueue();
	}
}
