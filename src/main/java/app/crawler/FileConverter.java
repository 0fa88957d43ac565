/*
 * Turns a configuration value into a java.io.File built from the raw expression text.
 */
package app.crawler;

import java.io.File;

public class FileConverter extends AbstractValueAdapter {
  @Override
  public Class getType() {
    return File.class;
  }

  @Override
  protected Object parseValue(String expr) {
    return new File(expr);
  }
}
