/*
 * Lets a deserializer read a JsonElement back into an object of a given reflective Type.
 */
package app.crawler;

import java.lang.reflect.Type;

public abstract interface JsonDeserializationContext {
	
	public abstract <T> T read(JsonElement source, Type type);
}
