/*
 * Shares one AppContext through a lazily created singleton; code stores it with setDelegate and
 * reads it back with getInstance().getDelegate().
 */
package app.crawler;

/**
 * Context holder
 *
 */
public class AppContextHolder {
	
	private static volatile AppContextHolder instance;
	
	private AppContext delegate;
	
	private AppContextHolder() {
		
	}
	
	public static AppContextHolder getInstance() {
		if (instance == null) {
			synchronized (AppContextHolder.class) {
				// The second check under the lock stops two racing threads from each creating a
				// holder.
				if (instance == null) {
					instance = new AppContextHolder();
				}
			}
		}
		return instance;
	}

	public AppContext getDelegate() {
		return delegate;
	}

	public void setDelegate(AppContext context) {
		delegate = context;
	}
	
}
