package app.crawler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Column flags for an entity field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

	/**
	 * Neither member has a default, so every use must set both; RUNTIME retention lets reflection
	 * read them.
	 */
	boolean nullable ();
	
	boolean unique ();
}
