/*
 * Argument checks that throw a bare NullPointerException or IllegalArgumentException, with no
 * message, when a condition fails.
 */
package app.crawler;

public final class Preconditions {

  public static <T> T requireNonNull(T obj) {
    if (obj == null) {
      throw new NullPointerException();
    }
    return obj;
  }

  public static void checkArgument(boolean expression) {
    if (!expression) {
      throw new IllegalArgumentException();
    }
  }
}
