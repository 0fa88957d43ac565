/*
 * Reports the pool's thread bounds by reading the AppContext pool config on every call, so changes
 * there show up without rebuilding this object.
 */
package app.crawler;

public final class PoolSettings implements PoolConfig {

	private AppContext context;
	public PoolSettings(AppContext context) {
		this.context = context;
	}
	
	@Override
	public int getMaxThreads() {
		return this.context.getPoolConfig().getMaxThreads();
	}

	@Override
	public int getMinThreads() {
		return this.context.getPoolConfig().getMinThreads();
	}

}
