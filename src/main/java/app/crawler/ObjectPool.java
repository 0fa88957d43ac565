package app.crawler;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * A fixed size non-blocking object pool. The reference to the object is cleared
 * once it is taken.
 * 
 */
public final class ObjectPool<T> {
	/**
	 * Slots 0 to count-1 hold pooled items; count is the stack top.
	 */
	private final AtomicReferenceArray<T> slots;
	private final AtomicInteger count = new AtomicInteger();

	public ObjectPool(int size) {
		slots = new AtomicReferenceArray<T>(size);
	}

	/**
	 * Takes an item off the pool if one is available.
	 *
	 * @return the object item or null
	 */
	public T take() {
		int c = count.get();
		if (c > 0) {
			// A lost race returns null rather than retrying, so take can fail while items remain.
			if (count.compareAndSet(c, c - 1)) {
				return slots.getAndSet(c - 1, null);
			}
		}
		return null;
	}

	/**
	 * returns the item to the pool if possible.
	 *
	 * @param item
	 *            the object to return
	 * @return true if the item is returned to the pool
	 */
	public boolean offer(T item) {
		int c = count.get();
		if (c < slots.length()) {
			// The slot write and the count update are separate steps; if the count update loses a
			// race, the item can sit above count and be overwritten or never taken.
			boolean set = slots.compareAndSet(c, null, item);
			count.compareAndSet(c, c + 1);
			return set;
		}
		return false;
	}

	/**
	 * returns an indicator of if the pool may have space for an item. This
	 * indicator may not be accurate.
	 *
	 * @param item
	 *            the potential item
	 * @return true if potentially there is room for the item
	 */

	public boolean hasFree(T item) {
		// The item argument is ignored; only the current count is compared.
		return count.get() < slots.length();
	}

	/**
	 * Frees the object by putting back in the pool. Only a light sanity check
	 * is performed to make sure the item is not present in the pool; an item
	 * found in the pool causes an IllegalStateException.
	 * 
	 * @param item
	 *            the object item
	 */
	public void free(T item) {
		// The pool is scanned first, so freeing an item still in the pool throws instead of
		// pooling it twice.
		if (contains(item)) {
			throw new IllegalStateException("tried to free object twice: "
					+ item);
		}
		offer(item);
	}

	/**
	 * A light sanity check to see if the item is present in the pool. This is
	 * not a thorough check. The item could be concurrently taken by another
	 * thread.
	 *
	 * @param item
	 *            the item
	 * @return true if the item is present in the array
	 */

	public boolean contains(T item) {
		for (int i = count.get() - 1; i >= 0; i--) {
			if (slots.get(i) == item) {
				return true;
			}
		}
		return false;
	}
}
