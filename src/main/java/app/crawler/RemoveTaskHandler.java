package app.crawler;

/**
 * Runs the REMOVE_DATA task requests: the request's remove mode in batches, then its afterRun.
 */
public final class RemoveTaskHandler extends AbstractTaskHandler {

	/**
	 * Rows per execute call; smaller batches mean more calls before afterRun.
	 */
	private static final int BATCH_SIZE = 500;

	private final AppContext context;

	public RemoveTaskHandler(AppContext context) {
		this.context = context;
	}

	@Override
	public void handle(Message2 message) {
		TaskRequest request = (TaskRequest) message;
		ActionMode mode = request.getRemoveMode();
		// A request without a remove mode ends here, and afterRun never runs.
		if (mode == null) {
			return;
		}
		// execute is called again while it returns true; afterRun runs once, after the last batch.
		while (mode.execute(BATCH_SIZE, request.getParams())) {
			LogUtil.debug("Removing the next batch.");
		}
		mode.afterRun(request.getParams());
	}

	@Override
	protected TaskQueue getMessageQueue() {
		return context.getQueue();
	}
}
