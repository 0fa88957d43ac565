package app.crawler;

/**
 * What AppContext.getValidator() holds; it has no members.
 */
public interface Validator {
}
