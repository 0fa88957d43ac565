package app.crawler;

public class CrawlException2 extends Exception {
	private static final long serialVersionUID = 4764114410070599932L;

	/**
	 * 初始化构造函数{@link #CrawlException2}
	 */
	public CrawlException2(String message) {
		super(message);
	}
}
