/*
 * Storage contract for deploy tasks: add or clear a task, query status and result by user and task
 * id, and save result lists with per-URL detail. clearTask and addTask take an int id, while the
 * other methods use Long ids.
 */
package app.crawler;

import java.util.List;

public interface TaskStore {
	void clearTask(int id);
	void addTask(int id, Long uid, String name, String nikename);
	String getStatus(Long uid, Long id);
	String getResult(Long uid, Long id);
	void saveResults(Long uid, String name, List<DeploySnapshot> resultList, String title);
	void addTaskDetail(Long id, Long uid, String url, String key, String name, String nikename, 
			List<DeploySnapshot> resultList, String dataRuleJson);
}
