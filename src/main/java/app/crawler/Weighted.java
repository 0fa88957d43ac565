/*
 * Annotation kept at run time, so reflection can read it, that puts a weight on fields and types.
 */
package app.crawler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.TYPE})
public @interface Weighted {
	// Has no default, so every use must supply a weight.
	double weight();
}
