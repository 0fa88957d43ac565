package app.crawler;

/**
 * The task log: one line per step of a crawl, deploy or download task (FileDownloadStatusRecorder,
 * CrawlTaskRunner), written to the application log under the given sequence name.
 */
public class TaskDao {

	private final AppContext context;

	public TaskDao(AppContext context) {
		this.context = context;
	}

	/**
	 * Only writes one info line, shaped "[seq] TYPE STATE name: message". Null arguments print as
	 * "null".
	 */
	public void saveLog(String logSeq, String name, TaskKind type, FileDownloadState state, String message) {
		LogUtil.info("[" + logSeq + "] " + type + " " + state + " " + name + ": " + message);
	}
}
