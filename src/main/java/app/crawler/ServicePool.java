/*
 * Lends FileDownloadStatusRecorder instances from a Commons Pool GenericObjectPool filled by
 * ParserPoolFactory, and adapts the raw Group interface to those typed borrow and return calls.
 * initialize must run before borrowing or releasing, because the pool field stays null until then.
 */
package app.crawler;

import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public class ServicePool implements Group {

	private GenericObjectPool<FileDownloadStatusRecorder> pool;
	private AppContext owner;

	public ServicePool(AppContext owner) {
		this.owner = owner;
	}

	/**
	 * 初始化对象池
	 */
	@Override
	public void initialize() {
		GenericObjectPoolConfig poolConfig = new GenericObjectPoolConfig();
		// Allows up to 50 instances at once with 3 kept idle; a borrow waits up to 30 seconds when
		// all are out.
		poolConfig.setMaxIdle(3);
		poolConfig.setMaxTotal(50);
		poolConfig.setMaxWaitMillis(30000);

		ParserPoolFactory factory = new ParserPoolFactory(owner);
		this.pool = new GenericObjectPool(factory, poolConfig);
	}

	/**
	 * 从池中取出保存文件下载状况的service
	 */
	public FileDownloadStatusRecorder borrowService() {
		FileDownloadStatusRecorder srs;
		try {
			srs = pool.borrowObject();
		} catch (Exception e) {
			throw new RuntimeException("Unable to borrow FileStatusSaveRetryService from pool" + e.toString());
		}
		return srs;
	}

	/**
	 * 将文件下载状况service归还到池中
	 */
	public void returnService(FileDownloadStatusRecorder srs) {
		pool.returnObject(srs);
	}

	@Override
	public void release(Object obj) {
		this.returnService((FileDownloadStatusRecorder) obj);
	}

	@Override
	public Object borrow() {
		return this.borrowService();
	}

}
