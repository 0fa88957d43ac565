package app.crawler;

/**
 * The component type of ComponentRegistry's charsetCodec slot.
 */
public interface CharsetCodec {
}
