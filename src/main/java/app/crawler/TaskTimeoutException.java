package app.crawler;

/**
 * 任务超时异常
 */
public class TaskTimeoutException extends Exception {

    /**
     * 构造函数
     */
    public TaskTimeoutException() {
        // Default message used when no detail is given.
        super("Task timeout exception");
    }

    /**
     * 构造函数
     * @param msg 异常消息
     */
    public TaskTimeoutException(String msg) {
        super(msg);
    }
}
