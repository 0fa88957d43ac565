package app.crawler;

import java.util.List;

/**
 * ItemSelector "2": round robin, the item with the fewest visits is chosen (earlier items win
 * ties) and its visit counted.
 */
public class RoundRobinSelector implements ItemSelector {

	private LbssStore store;

	public RoundRobinSelector(LbssStore store) {
		this.store = store;
	}

	@Override
	public Scheduled select(List<Scheduled> choices) {
		// The list must not be empty; its first item seeds the minimum.
		Scheduled choice = choices.get(0);
		long minVisits = store.getLong(choice.getKey());
		for (int i = 1; i < choices.size(); i++) {
			long visits = store.getLong(choices.get(i).getKey());
			// Strict less-than keeps the earlier item when counts tie.
			if (visits < minVisits) {
				choice = choices.get(i);
				minVisits = visits;
			}
		}
		store.putLong(choice.getKey(), minVisits + 1);
		return choice;
	}
}
