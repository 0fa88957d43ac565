/*
 * Mutable holder for one queued task: its id, the QueueTask, the queue name and key it was sent
 * under, and its creation date. Setters accept any value, including null, with no checks or
 * copying.
 */
package app.crawler;

import java.util.Date;

public class TaskInfo {
	private Long id;
	private QueueTask queueTask;
	private String queueName;
	private String queueKey;
	private Date createDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public QueueTask getQueueTask() {
		return queueTask;
	}

	public void setQueueTask(QueueTask queueTask) {
		this.queueTask = queueTask;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getQueueKey() {
		return queueKey;
	}

	public void setQueueKey(String queueKey) {
		this.queueKey = queueKey;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

}
