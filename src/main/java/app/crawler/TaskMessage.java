package app.crawler;

import java.util.Map;

/**
 * A task message with a parameter map, built with builder().type(..).retryMode(..).params(..).build().
 */
public final class TaskMessage extends Message2 {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	private Map params;

	@SuppressWarnings("rawtypes")
	public Map getParams() {
		return params;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		/**
		 * Each builder wraps one message. build returns that same instance, so later builder calls
		 * still change it.
		 */
		private final TaskMessage message = new TaskMessage();

		public Builder type(TaskType type) {
			message.setTaskType(type.name());
			return this;
		}

		public Builder retryMode(String retryMode) {
			message.setRetryMode(retryMode);
			return this;
		}

		@SuppressWarnings("rawtypes")
		public Builder params(Map params) {
			// The map is kept as given, not copied.
			message.params = params;
			return this;
		}

		public TaskMessage build() {
			return message;
		}
	}
}
