package app.crawler;

/**
 * Reads the thread limits from the pool settings of the context on every call.
 */
public final class PoolSettings implements PoolConfig {

	private AppContext config;
	public PoolSettings(AppContext config) {
		this.config = config;
	}
	
	@Override
	public int getMaxThreads() {
		return this.config.getPoolConfig().getMaxThreads();
	}

	@Override
	public int getMinThreads() {
		return this.config.getPoolConfig().getMinThreads();
	}

}
