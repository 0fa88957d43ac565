package app.crawler;

/**
 * The compiler's token ids and operator names (javassist's TokenId).
 */
public interface Visitable extends javassist.compiler.TokenId {
}
