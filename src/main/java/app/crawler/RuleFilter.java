package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * T is the item type; record and records hold items of the same type.
 */
public interface RuleFilter<T> {

	/**
	 * record holds the items of the record read so far and records the records before it; the
	 * filter hands the item on to resultHandler.
	 */
	public void traverse(T item,
						 List<T> record,
						 List<List<T>> records, 
						 Map<String, String> params,
						 final ResultHandler<T> resultHandler);
	
}
