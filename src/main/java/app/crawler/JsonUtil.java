/*
 * Converts between JSON and objects using Gson instances built by JsonBuilder. The instance
 * fromJson methods take their target type from the type argument a subclass passes to JsonUtil,
 * while the static methods take an explicit Type.
 */
package app.crawler;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class JsonUtil<T> {

  protected JsonUtil() {
  }

  public T fromJson(String json) {
    // Works only when the runtime class directly extends a parameterized JsonUtil, e.g. new
    // JsonUtil<List<String>>(){}; otherwise the cast in typeArgumentOf fails.
    Type type = typeArgumentOf(getClass());
    return new JsonBuilder().create().<T>fromJson(json, type);
  }

  public T fromJson(String json, JsonBuilder builder) {
    return builder.create().<T>fromJson(json, typeArgumentOf(getClass()));
  }

  public static Object fromJson(Gson withGson, String json, Type converted) {
    return withGson.<Object>fromJson(json, converted);
  }

  public static Object fromJson(String json, Type converted) {
    return new JsonBuilder().create().<Object>fromJson(json, converted);
  }

  public static String toJson(Object data) {
    JsonBuilder builder = new JsonBuilder();
    builder.create();
    return builder.create().toJson(data);
  }

  public static String toJson(Object data, JsonBuilder builder) {
    return builder.create().toJson(data);
  }

  static Type typeArgumentOf(Class<?> parent) {
    Type baseType = parent.getGenericSuperclass();
    ParameterizedType parameterized = (ParameterizedType) baseType;
    return parameterized.getActualTypeArguments()[0];
  }

}
