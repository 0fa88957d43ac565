/*
 * Generic contract to lend out objects of type T, take them back, and prepare beforehand.
 */
package app.crawler;

public interface Group<T> {
	public T borrow();
	
	public void release(T obj);
	
	public void initialize();
}
