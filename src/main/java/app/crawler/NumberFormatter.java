/*
 * Serializes Long values to JSON as formatted strings. The DecimalFormat pattern defaults to
 * "#,###", so 1234567 becomes "1,234,567" where the locale groups with commas.
 */
package app.crawler;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * NumberFormatter是一个格式化长整数处理器
 * 
 * 
 */
public class NumberFormatter implements JsonSerializer {
	private NumberFormat format;

	public NumberFormatter() {
		this("#,###");
	}

	public NumberFormatter(String pattern) {
		format = new DecimalFormat(pattern);
	}

	public final JsonElement formatLong(Long value, Type type,
			JsonSerializationContext context) {
		// The result is a string primitive, not a number.
		String text = format.format(value);
		return new JsonPrimitive(text);
	}

	@Override
	public JsonElement convert(Object value, Type targetType,
			JsonSerializationContext context) {
		// The value must be a Long, since anything else fails the cast.
		return formatLong((Long) value, targetType, context);
	}
}
