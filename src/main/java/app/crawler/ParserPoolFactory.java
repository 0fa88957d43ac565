/*
 * Supplies a commons-pool2 pool with FileDownloadStatusRecorder objects, each built on the same
 * AppContext.
 */
package app.crawler;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

/**
 * The factory of the objects kept in an object pool.
 *
 */
public class ParserPoolFactory extends 
		BasePooledObjectFactory<FileDownloadStatusRecorder> {
	
	private AppContext context;
	
	public ParserPoolFactory(AppContext context) {
		this.context = context;
	}

	@Override
	public FileDownloadStatusRecorder create() {
		return new FileDownloadStatusRecorder(context);
	}

	@Override
	public PooledObject<FileDownloadStatusRecorder> wrap(
			FileDownloadStatusRecorder obj) {
		return new DefaultPooledObject<FileDownloadStatusRecorder>(obj);
	}
	
	/**
	 * The pool calls this when an object is returned, so unbinding here clears it before the next
	 * borrower gets it.
	 */
	public void passivateObject(PooledObject<FileDownloadStatusRecorder> p) {
		p.getObject().unbind();
	}

}
