package app.crawler;

/**
 * A type named in AppContext's signatures with no counterpart among the existing classes.
 * Members are added as the callers of its accessor are pointed at it: the remove-data requests
 * (TaskRequest) are submitted here, while task messages go to the TaskQueue.
 */
public interface Scheduler {

    void submit(TaskRequest request);
}
