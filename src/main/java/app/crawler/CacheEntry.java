/*
 * Serializable, cloneable bean holding a title, a level (default 1), a mode (default "DEFAULT")
 * and two flags that start false. Both copy and clone return a shallow copy made by Object.clone.
 */
package app.crawler;

import java.io.Serializable;

public class CacheEntry implements Serializable, Cloneable {

	private static final long serialVersionUID = -1629361265041826274L;

	
	private String title;
	

	private Integer level = 1;
	
	private String mode = "DEFAULT";
	
	
	private boolean enabled = false;
	
	private boolean active = false;
	
	public boolean getActive() {
		return active;
	}
	public void setActive(boolean active) {
		this.active = active;
	}
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	
	public CacheEntry copy() {

		CacheEntry obj = null;
		
		try {
			
			// The copy is shallow, so it shares the String and Integer references. Those types are
			// immutable, so changing one object's fields never affects the other.
			obj = (CacheEntry) super.clone();
		} catch (CloneNotSupportedException e) {
			// This branch cannot be reached while the class implements Cloneable, because
			// Object.clone only throws for classes that do not.
			throw new RuntimeException("Can't clone object'" + getClass().getName() + "'");
		}
		
		return obj;
	}
	
	@Override
	public Object clone() {
		return copy();
	}
	
	
	
	
}
