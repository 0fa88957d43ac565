/*
 * Sends and handles site scheduling tasks over the task queue from the AppContext. scheduleCrawl
 * packs its arguments as strings into a DEPOLY_SCHEDULE TaskMessage and enqueues it. handle parses
 * those strings back and either adds a task to the TaskStore or clears the one at startIndex.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public final class SiteScheduleHandler extends AbstractTaskHandler {

	private AppContext context;

	public SiteScheduleHandler(AppContext context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handle(Message2 item) {
		TaskMessage task = (TaskMessage) item;
		Map<String, String> taskParams = task.getParams();
		if (taskParams == null) {
			return;
		}
		String siteIdStr = taskParams.get("siteId");
		String startIndexStr = taskParams.get("startIndex");
		String queueName = taskParams.get("queueName");
		String isCronStr = taskParams.get("isCron");

		Long siteId = null;
		int startIndex = 0;
		// A missing or empty value keeps these defaults: siteId null, startIndex 0 and isCron
		// true.
		boolean isCron = true;

		if (siteIdStr != null && !"".equals(siteIdStr)) {
			siteId = Long.parseLong(siteIdStr);
		}
		if (startIndexStr != null && !"".equals(startIndexStr)) {
			// A non-numeric startIndex or siteId throws NumberFormatException and stops handling
			// of the message.
			startIndex = Integer.parseInt(startIndexStr);
		}
		if (isCronStr != null && !"".equals(isCronStr)) {
			isCron = Boolean.parseBoolean(isCronStr);
		}

		TaskStore taskStore = context.getTaskStore();
		if (isCron) {
			// The third argument is always "2" for tasks added this way.
			taskStore.addTask(startIndex, siteId, "2", queueName);
		} else {
			taskStore.clearTask(startIndex);
		}
	}

	@Override
	protected TaskQueue getMessageQueue() {
		return context.getQueue();
	}

	public void scheduleCrawl(int startIndex, Long siteId, String queueName,
			boolean isCron) {
		Map<String, String> taskParams = new HashMap<String, String>();
		taskParams.put("startIndex", String.valueOf(startIndex));
		taskParams.put("isCron", String.valueOf(isCron));
		// siteId is left out when it is null, and handle then reads it back as null.
		if (siteId != null) {
			taskParams.put("siteId", String.valueOf(siteId));
		}
		if (StringUtils.isBlank(queueName)) {
			// A blank queue name falls back to the name R4, and that same value is used as both
			// the queue name and the retry mode.
			queueName = RetryMode.R4.name();
		}
		taskParams.put("queueName", queueName);
		TaskMessage task = TaskMessage.builder()
				.type(TaskType.DEPOLY_SCHEDULE).retryMode(queueName)
				.params(taskParams).build();
		getMessageQueue().enqueue(task);
	}
}
