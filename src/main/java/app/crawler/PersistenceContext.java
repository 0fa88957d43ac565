package app.crawler;

import javax.jdo.PersistenceManagerFactory;

public class PersistenceContext {

	private PersistenceSession session;

	private static ThreadLocal<PersistenceContext> instance;

	private PersistenceContext() {
		// 线程局部变量类
	}

	/**
	 * Each thread gets its own context; the ThreadLocal itself is created lazily on first call.
	 */
	public static PersistenceContext getInstance() {
		if (instance == null) {
			instance = new ThreadLocal<PersistenceContext>() {
				protected PersistenceContext createContext() {
					return new PersistenceContext();
				}

				@Override
				protected PersistenceContext initialValue() {
					return createContext();
				}
			};
		}
		return instance.get();
	}

	/**
	 * Opens a fresh managed session if none exists or the current one is closed; otherwise wraps
	 * the existing manager in a shared session.
	 */
	public synchronized PersistenceSession openSession(PersistenceManagerFactory pmf) {
		if (session == null) {
			session = new PersistenceTransaction(pmf.getPersistenceManager());
			return session;
		} else if (session.isClosed()) {
			session = new PersistenceTransaction(pmf.getPersistenceManager());
			return session;
		}
		return new PersistenceSessionAdapter(session.getPersistenceManager());
	}
}
