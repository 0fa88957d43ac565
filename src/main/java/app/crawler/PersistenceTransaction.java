/*
 * Wraps a JDO PersistenceManager and the transaction it held at construction, passing begin,
 * commit and rollback to that transaction. isOpen reports whether the transaction is active, while
 * isClosed tracks only whether close, which closes the manager, has run.
 */
package app.crawler;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

public class PersistenceTransaction implements PersistenceSession {

	private Transaction transaction;
	private PersistenceManager manager;
	private boolean closed = false;

	public PersistenceTransaction(PersistenceManager manager) {
		this.transaction = manager.currentTransaction();
		this.manager = manager;
	}

	@Override
	public boolean isOpen() {
		return transaction.isActive();
	}

	@Override
	public void begin() {
		transaction.begin();
	}

	@Override
	public void commit() {
		transaction.commit();
	}

	@Override
	public void rollback() {
		transaction.rollback();
	}

	@Override
	public PersistenceManager getPersistenceManager() {
		return manager;
	}

	@Override
	public void close() {
		manager.close();
		// Set after the manager closes, so if close throws the flag stays false.
		closed = true;
	}

	// Reports whether close() has been called.
	@Override
	public boolean isClosed() {
		return closed;
	}
}
