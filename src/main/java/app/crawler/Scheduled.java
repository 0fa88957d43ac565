package app.crawler;

/**
 * An item an ItemSelector chooses among: its key in the visit counters (LbssStore) and how many
 * visits make one full run of it.
 */
public interface Scheduled {

	/**
	 * Used as the LbssStore key, so two items with the same key share one counter.
	 */
	Long getKey();

	int getCapacity();
}
