/*
 * Hessian serializer that can also write a value through a ValueWriter.
 */
package app.crawler;

import java.io.IOException;

import com.caucho.hessian.io.Serializer;

public interface ValueSerializer extends Serializer {

  void write(Object target, ValueWriter jw) throws IOException;
}
