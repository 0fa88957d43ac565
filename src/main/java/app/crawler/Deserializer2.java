package app.crawler;

import java.io.IOException;

public interface Deserializer2 {

  void write(Object target, ValueWriter jw) throws IOException;
}
