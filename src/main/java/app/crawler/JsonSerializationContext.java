package app.crawler;

/**
 * Context handed to a {@link JsonSerializer}.
 */
public interface JsonSerializationContext {
}
