package app.crawler;

/**
 * A value paired with a type, each read through its own accessor.
 */
public interface TypeHolder {

  Class<?> getType();

  Object getValue();
}
