package app.crawler;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Contains several utility methods for manipulating primitive types.
 */
public final class PrimitiveTypes {
  private static final Map<Class<?>, Class<?>> primitiveToWrapper;
  private static final Map<Class<?>, Class<?>> wrapperToPrimitive;

  static {
    // Capacity 16 holds the nine pairs below without rehashing at the default load factor.
    Map<Class<?>, Class<?>> lPrimitiveToWrapper = new HashMap<Class<?>, Class<?>>(16);
    Map<Class<?>, Class<?>> lWrapperToPrimitive = new HashMap<Class<?>, Class<?>>(16);

    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, boolean.class, Boolean.class);
    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, byte.class, Byte.class);
    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, char.class, Character.class);
    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, double.class, Double.class);
    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, float.class, Float.class);
    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, int.class, Integer.class);
    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, long.class, Long.class);
    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, short.class, Short.class);
    // void is paired with Void, so void counts as a primitive here and wraps to Void.
    putPair(lPrimitiveToWrapper, lWrapperToPrimitive, void.class, Void.class);

    // Only read-only views are published, so the tables cannot be changed after class setup.
    primitiveToWrapper = Collections.unmodifiableMap(lPrimitiveToWrapper);
    wrapperToPrimitive = Collections.unmodifiableMap(lWrapperToPrimitive);
  }

  /**
   * Both directions are filled in one call so the two maps always stay exact inverses.
   */
  private static void putPair(
      Map<Class<?>, Class<?>> lPrimitiveToWrapper,
      Map<Class<?>, Class<?>> lWrapperToPrimitive,
      Class<?> primitive,
      Class<?> wrapper) {
    lPrimitiveToWrapper.put(primitive, wrapper);
    lWrapperToPrimitive.put(wrapper, primitive);
  }

  private PrimitiveTypes() {
  }

  /**
   * Determines if a given type is a primitive type.
   *
   * @param type the type to query
   * @return true if it is a primitive type, false otherwise
   */
  public static boolean isPrimitive(Type type) {
    // Unlike the other methods, this one does not reject a null type before the lookup.
    return primitiveToWrapper.containsKey(type);
  }

  /**
   * Determines if a given type is a wrapper type.
   *
   * @param type the type to query
   * @return true if it is a wrapper type, false otherwise
   */
  public static boolean isWrapper(Type type) {
    return wrapperToPrimitive.containsKey(Preconditions.requireNonNull(type));
  }

  /**
   * Wrap a primitive type if it is one.
   *
   * @param type the type to wrap
   * @return the wrapper type (Integer.class for instance), or the provided type
   * if it is not a primitive type
   */
  public static <T> Class<T> wrap(Class<T> type) {
    @SuppressWarnings("unchecked")
    Class<T> wrapper = (Class<T>) primitiveToWrapper.get(Preconditions.requireNonNull(type));
    // A type with no entry, such as String or an already wrapped type, comes back unchanged.
    return wrapper == null ? type : wrapper;
  }

  /**
   * Unwraps a type if it is a wrapper type.
   *
   * @param type the type to unwrap
   * @return the unwrapped type, or the current type if it isn't a wrapper type
   */
  public static <T> Class<T> unwrap(Class<T> type) {
    @SuppressWarnings("unchecked")
    Class<T> primitive = (Class<T>) wrapperToPrimitive.get(Preconditions.requireNonNull(type));
    // A type with no entry, such as a primitive or String, comes back unchanged.
    return primitive == null ? type : primitive;
  }
}
