/*
 * Defines a persistence session with open and closed state, begin, commit and rollback, close, and
 * access to its JDO PersistenceManager.
 */
package app.crawler;

import javax.jdo.PersistenceManager;

public interface PersistenceSession {
	public boolean isOpen();
	public void begin();
	public void commit();
	public void rollback();
	
	public PersistenceManager getPersistenceManager();
	
	/**
	 * close persistent session.
	 */
	public void close();
	
	public boolean isClosed();

}
