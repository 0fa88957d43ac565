/*
 * Serializable holder for a short. Its readResolve swaps each deserialized instance for a boxed
 * Short, so readers receive a Short.
 */
package app.crawler;

import java.io.Serializable;

/**
 * 短值
 */
public class ShortValue implements Serializable  {
	private short value ;
	private ShortValue() {}
	public ShortValue(short s) { this.value = s ; }
	public short getValue() { return value ; }
	public Object readResolve() { return new Short(value) ; }
	public String toString() {return getClass().getSimpleName() + "[" + value + "]" ;} 
}
