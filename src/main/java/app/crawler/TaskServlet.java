package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Receives the push tasks of TaskMessageQueue (POST TaskMessageQueue.TASK_PATH + task type, the
 * serialized message as body) and runs each message with the handler of its task type.
 */
public class TaskServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled once in init, before requests are served, and only read afterwards.
	 */
	private final Map<String, TaskHandler> handlers = new HashMap<String, TaskHandler>();

	@Override
	public void init() {
		// Every handler shares the one context taken from the holder.
		AppContext context = AppContextHolder.getInstance().getDelegate();
		handlers.put(TaskType.CLEAR_SPIDER_CACHE.name(), new ClearSpiderCacheHandler(context));
		handlers.put(TaskType.SPIDER_CRAWL_DATA_RETURN.name(), new CrawlDataSender(context));
		handlers.put(TaskType.UPDATE_URL.name(), new ExpiredUrlCleaner(context));
		handlers.put(TaskType.CRAWL_URL.name(), new SiteCrawlJob(context));
		handlers.put(TaskType.CRAWL_URL_TASK.name(), new CrawlUrlQueue(context));
		handlers.put(TaskType.DEPOLY_SCHEDULE.name(), new SiteScheduleHandler(context));
		handlers.put(TaskType.STATISTIC.name(), new StatisticReporter(context));
		handlers.put(TaskType.REMOVE_DATA.name(), new RemoveTaskHandler(context));
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		InputStream in = request.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads the whole body up to end of stream, where read returns -1.
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		// The body is in the RedisUtil form that TaskMessageQueue submitted.
		Object message = RedisUtil.deserialize(body.toByteArray());
		// Anything that is not a Message2, or whose task type has no handler, gets a 400 response.
		TaskHandler handler = message instanceof Message2 ? handlers.get(((Message2) message).getTaskType()) : null;
		if (handler == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "Unknown task");
			return;
		}
		// The handler runs on this request thread. 200 is set only after it returns, so an
		// exception from it fails the request.
		handler.handle((Message2) message);
		response.setStatus(HttpServletResponse.SC_OK);
	}
}
