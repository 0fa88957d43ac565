/*
 * Contract for putting entries taken from an object into a given raw HashMap.
 */
package app.crawler;

import java.util.HashMap;

public abstract interface MapFiller {
	
	public abstract void fill(HashMap map, Object object);
}
