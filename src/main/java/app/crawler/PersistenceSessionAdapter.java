/*
 * Exposes a JDO PersistenceManager through the PersistenceSession interface. getPersistenceManager
 * returns the wrapped manager, while begin, commit, rollback and close are empty and change
 * nothing.
 */
package app.crawler;

import javax.jdo.PersistenceManager;

public class PersistenceSessionAdapter implements PersistenceSession {

	/**
	 * Set once by the constructor and handed out unchanged.
	 */
	private PersistenceManager persistenceManager;

	public PersistenceSessionAdapter(PersistenceManager persistenceManager) {
		this.persistenceManager = persistenceManager;
	}

	@Override
	public boolean isOpen() {
		// Always reports neither open nor closed, whatever state the wrapped manager is in.
		return false;
	}

	@Override
	public void begin() {

	}

	@Override
	public void commit() {

	}

	@Override
	public void rollback() {

	}

	@Override
	public void close() {

	}

	@Override
	public PersistenceManager getPersistenceManager() {
		return this.persistenceManager;
	}

	@Override
	public boolean isClosed() {
		return false;
	}

}
