/*
 * Parses a JSON element's string in yyyy-MM-dd HH:mm:ss form into a Date; deserialize only
 * forwards to parseDate.
 */
package app.crawler;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer
{
	public final Date parseDate(JsonElement source, Type type, JsonDeserializationContext context) {
		// A new format is built on each call, so no formatter instance is shared between calls.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dateValue = null;
		try {
			dateValue = df.parse(source.asString());
		} catch (ParseException pe) {
			// Unparsable text is logged, and the method then returns null instead of throwing.
			ErrorLogger.logError(pe);
		}
		return dateValue;
	}
	
	@Override
	public Object deserialize(JsonElement source, Type type, JsonDeserializationContext context) {
		return this.parseDate(source, type, context);
	}

}
