package app.crawler;

/**
 * Lower and upper thread limits of a pool.
 */
public interface PoolConfig {

	int getMaxThreads();

	int getMinThreads();
}
