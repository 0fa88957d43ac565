package app.crawler;

import java.lang.reflect.Type;

public interface TypeResolver2<T> {

  T resolve(Type type);
}
