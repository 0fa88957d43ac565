package app.crawler;

import java.util.List;

/**
 * The default ItemSelector: no balancing, the first item is chosen; its visit is still counted.
 */
public class DefaultItemSelector implements ItemSelector {

	private LbssStore store;

	public DefaultItemSelector(LbssStore store) {
		this.store = store;
	}

	@Override
	public Scheduled select(List<Scheduled> choices) {
		// Always the first choice; an empty list throws IndexOutOfBoundsException.
		Scheduled choice = choices.get(0);
		// Adds one to the count stored under the choice's key.
		store.putLong(choice.getKey(), store.getLong(choice.getKey()) + 1);
		return choice;
	}
}
