package app.crawler;

/**
 * The TaskQueue: a task message goes, serialized, into the queue of queue.xml named by its retry
 * mode, as a push task to TASK_PATH + its task type.
 */
public final class TaskMessageQueue implements TaskQueue {

    public static final String TASK_PATH = "/task/";

    private final AppContext context;

    public TaskMessageQueue(AppContext context) {
        this.context = context;
    }

    @Override
    public void enqueue(Message2 message) {
        // A message without a retry mode goes to the queue named by RetryMode.DEFAULT.
        String queue = message.getRetryMode() == null ? RetryMode.DEFAULT.name() : message.getRetryMode();
        Resource task = new Resource(queue);
        // The task type is appended to the path, e.g. "/task/CRAWL_URL".
        task.setMimeType(TASK_PATH + message.getTaskType());
        context.getConfigRegistry().submitTask(task, RedisUtil.serialize(message));
    }
}
