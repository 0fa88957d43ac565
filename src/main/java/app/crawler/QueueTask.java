package app.crawler;

import java.io.Serializable;
import java.util.Map;

/** QueueTask */
public abstract class QueueTask implements Serializable, Runnable {
	/** serialVersionUID */
	private static final long serialVersionUID = 4984284290239092215L;
    /** 작업정보 */
    private Resource task;
    /** 본문 */
	private byte[] body;
	/** charset */
	private String charset;
	/** baseUrl */
    private String baseUrl;

	/**
     * 생성자
     *
     * @param taskUrl web application 주소
     * @param task Task
     */
    public QueueTask(String taskUrl, Resource task){
        this.baseUrl = taskUrl;
        this.task = task;
    }

    /**
     * 生成器
     *
     * @param taskUrl web application 주소
     * @param task Task
     * @param data data
     */
    public QueueTask(String taskUrl, Resource task, byte[] data){
        this.baseUrl = taskUrl;
        this.task = task;
        this.body = data;
    }

    /**
     * 生成器
     *
     * @param taskUrl web application 주소
     * @param task Task
     * @param data data
     * @param charset charset
     */
	public QueueTask(String taskUrl, Resource task, byte[] data, String charset){
	    this.baseUrl = taskUrl;
	    this.task = task;
	    this.body = data;
	    this.charset = charset;
	}

    /**
     * 실행
     */
    @Override
    public void run() {
        try {
            String url = baseUrl;
            if(task.getMimeType().startsWith("/") && baseUrl.endsWith("/")) {
                url += task.getMimeType().substring(1);
            } else {
                url += task.getMimeType();
            }
            send(url, task.getRequestHeaders(), body, charset);
            // References are released only after send returns normally. A second run() then fails
            // on the null fields, and that failure is logged.
            body = null;
            task = null;
            baseUrl = null;
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so the thread running this task does not end
            // with an error.
            ErrorLogger.logError(ex);
        }
	}

    /**
     * send
     *
     * @param url url
     * @param headers headers
     * @param body body
     * @param charset charset
     */
	protected abstract void send(String url, Map<String, String> headers, byte[] body, String charset);
}
