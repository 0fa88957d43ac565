package app.crawler;

import java.lang.reflect.Type;
import java.text.DecimalFormat;

/**
 * Writes a number, such as a Double, as JSON text in a DecimalFormat pattern ("#,##0.00" gives
 * 1,234.50).
 */
public class NumberFormatAdapter implements JsonSerializer<Number> {

	private final DecimalFormat format;

	public NumberFormatAdapter(String pattern) {
		format = new DecimalFormat(pattern);
	}

	@Override
	public JsonElement convert(Number value, Type type, JsonSerializationContext context) {
		// The number is written as a JSON string, not a JSON number, so readers get the formatted
		// text, such as "1,234.50".
		return new JsonPrimitive(format.format(value));
	}
}
