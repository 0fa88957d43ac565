package app.crawler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The TaskStore of the context over the cache client: a task is a hash under "TASK>" + id holding
 * its owner (uid), name and nickname; SiteScheduleHandler adds a site's task with status "2" as
 * its name. Results are JSON strings in a hash per owner ("TASK_RESULT>" + uid, by name or task
 * id); a task's detail is a hash under "TASK_DETAIL>" + uid + ">" + id.
 */
public class CacheTaskStore implements TaskStore {

	private final AppContext context;

	public CacheTaskStore(AppContext context) {
		this.context = context;
	}

	private static String taskKey(Object id) {
		// id may be an int or a Long; both print the same digits, so clearTask(7) and
		// getStatus(uid, 7L) use "TASK>7".
		return "TASK>" + id;
	}

	private static String resultKey(Long uid) {
		return "TASK_RESULT>" + uid;
	}

	public void clearTask(int id) {
		context.getCacheClient().delete(taskKey(id));
	}

	public void addTask(int id, Long uid, String name, String nikename) {
		Map<String, String> task = new HashMap<String, String>();
		// A null uid is stored as the text "null".
		task.put("uid", String.valueOf(uid));
		task.put("name", name);
		task.put("nikename", nikename);
		context.getCacheClient().putMap(taskKey(id), task);
	}

	/** The task's name (its status) when the task belongs to uid, else null. */
	public String getStatus(Long uid, Long id) {
		Map<String, String> task = context.getCacheClient().getMap(taskKey(id));
		// The owner check compares text, so a null uid matches only a task stored with a null uid.
		if (task == null || !String.valueOf(uid).equals(task.get("uid"))) {
			return null;
		}
		return task.get("name");
	}

	public String getResult(Long uid, Long id) {
		// Reads by the id's text while saveResults writes by name, so a result is found only when
		// the name equals that text.
		return context.getCacheClient().getField(resultKey(uid), String.valueOf(id));
	}

	public void saveResults(Long uid, String name, List<DeploySnapshot> resultList, String title) {
		// title is not stored; saving again under the same name overwrites the earlier result.
		context.getCacheClient().putField(resultKey(uid), name, JsonUtil.toJson(resultList));
	}

	public void addTaskDetail(Long id, Long uid, String url, String key, String name, String nikename,
			List<DeploySnapshot> resultList, String dataRuleJson) {
		Map<String, String> detail = new HashMap<String, String>();
		detail.put("url", url);
		detail.put("key", key);
		detail.put("name", name);
		detail.put("nikename", nikename);
		detail.put("results", JsonUtil.toJson(resultList));
		detail.put("dataRuleJson", dataRuleJson);
		// uid 3 and task 9 give the key "TASK_DETAIL>3>9".
		context.getCacheClient().putMap("TASK_DETAIL>" + uid + ">" + id, detail);
	}
}
