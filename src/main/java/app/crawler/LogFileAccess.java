/*
 * Contract for log access: a named file's length, metadata for a length and charset, and items
 * read from a start position.
 */
package app.crawler;

import java.io.IOException;
import java.util.Map;

public interface LogFileAccess {

  long getLength(String name) throws IOException;

  Map<String, Object> getMeta(int len, String charset);

  Map<String, Object> queryItems(String charset, int len, long start)
      throws IOException;

}
