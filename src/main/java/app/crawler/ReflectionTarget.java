/*
 * Plain holder pairing a counter, a target object and its reflected methods.
 */
package app.crawler;

import java.lang.reflect.Method;

class ReflectionTarget {

	public int count;
	
	public Object target;
	
	public Method[] methods;
    
}
