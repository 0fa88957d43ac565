package app.crawler;

import java.io.Serializable;

/**
 * A task message: its task type names the handler that runs it, its retry mode names the queue of
 * queue.xml it waits in.
 */
public abstract class Message2 implements Serializable {

	private static final long serialVersionUID = 1L;

	private String taskType;
	private String retryMode;

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getRetryMode() {
		return retryMode;
	}

	public void setRetryMode(String retryMode) {
		this.retryMode = retryMode;
	}
}
