/*
 * Annotation kept at runtime for types and fields that carries one Class value, readable through
 * reflection.
 */
package app.crawler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.FIELD})
public @interface JsonAdapter {
	Class<?> type();
}
