package app.crawler;

/**
 * The component type of ComponentRegistry's charsetCodec slot. No caller reaches a member through it yet.
 */
public interface CharsetCodec {
}
