/*
 * Serializable base for expression nodes: subclasses must accept a visitor, while the element and
 * next links read as null and ignore writes unless a subclass overrides them.
 */
package app.crawler;

import java.io.Serializable;

public abstract class ExprValue implements Serializable {

	public ExprValue getElement() {
		return null;
	}
	
	public ExprValue getNext() {
		return null;
	}
	
	public void setElement(ExprValue parent) {
		
	}
	
	public void setNext(ExprValue child) {
		
	}
	
	public abstract void accept(ExprVisitor visitor) throws CompileException;

	@Override
	public String toString() {
	    StringBuffer sb = new StringBuffer();
	    sb.append('<');
	    sb.append(getSimpleName());
	    sb.append('>');
	    return sb.toString();
	}
	
	/**
	 * Drops the package, so app.crawler.Foo gives Foo, which toString shows as <Foo>.
	 */
	protected String getSimpleName() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
