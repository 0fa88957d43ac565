/*
 * Task types with fixed numeric codes 1 to 6, where each retry kind takes the code after its base
 * kind.
 */
package app.crawler;

public enum TaskKind {
	/** 数据抓取 数据部署 文件下载  */
	DATA_CRAWL(1),DATA_CRAWL_RETRY(2),DATA_DEPLOY(3),DATA_DEPLOY_RETRY(4),FILE_DOWNLOAD(5),FILE_DOWNLOAD_RETRY(6);
	
	private int code;

	private TaskKind(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
	
}
