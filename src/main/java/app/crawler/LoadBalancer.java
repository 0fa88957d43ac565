/*
 * Picks one Scheduled choice using visit counts kept in an LbssStore under each choice's key, then
 * increments the count of the winner.
 */
package app.crawler;

import java.util.List;

public class LoadBalancer implements ItemSelector {
	
	private LbssStore store;

	public LoadBalancer(LbssStore store) {
		this.store = store;
	}

	/**
	 * Picks the item with the fewest full runs over its capacity, then the lowest share of the
	 * current run, then the smallest capacity, and counts one more visit for it.
	 */
	@Override
	public Scheduled select(List<Scheduled> choices) {
	    // The list must not be empty, and every capacity must be non-zero, or the modulo throws
	    // ArithmeticException. Take A with capacity 4 and 6 visits (1 run, share 0.5), B with
	    // capacity 2 and 3 visits (1 run, share 0.5), and C with capacity 10 and 5 visits (0
	    // runs). C wins on fewer runs. Without C, B wins on smaller capacity.
	    Scheduled choice = choices.get(0);
	    long minVisits = store.getLong(choice.getKey());
	    int capacity = choice.getCapacity();
		double minVisitPerCap = (double) (minVisits % capacity) / (double) capacity;
		int minFullRunCount = (int) (minVisits / capacity);
		int num = choices.size();
		for (int i = 1; i < num; i++) {
		    long visits = store.getLong(choices.get(i).getKey());
		    int cap = choices.get(i).getCapacity();
    		double visitPerCap = (double) (visits % cap) / (double) cap;
    		int fullRunCount = (int) (visits / cap);
			// All comparisons are strict, so a full tie keeps the earlier item in the list.
			if (minFullRunCount > fullRunCount) {
				choice = choices.get(i);
				capacity = cap;
				minVisitPerCap = visitPerCap;
				minFullRunCount = fullRunCount;
				minVisits = visits;
			} else if (minFullRunCount == fullRunCount) {
				if (minVisitPerCap > visitPerCap) {
					choice = choices.get(i);
					capacity = cap;
					minVisitPerCap = visitPerCap;
					minFullRunCount = fullRunCount;
					minVisits = visits;
				} else if (minVisitPerCap == visitPerCap) {
					if (capacity > cap) {
						choice = choices.get(i);
						capacity = cap;
						minVisitPerCap = visitPerCap;
						minFullRunCount = fullRunCount;
						minVisits = visits;
					}
				}
			}
		}
		// Writes the winner's count plus one back, so the next call sees this visit.
		store.putLong(choice.getKey(), minVisits +1);
		return choice;
	}
}
