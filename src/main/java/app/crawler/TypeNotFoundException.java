/*
 * Checked exception whose second constructor appends the cause's string form to the message
 * instead of chaining the cause.
 */
package app.crawler;

public class TypeNotFoundException extends Exception {

  public TypeNotFoundException(String message) {
    super(message);
  }

  public TypeNotFoundException(String message, Exception e) {
    super(message + " because of " +
      e.toString());
  }
}
