package app.crawler;

/**
 * A type as the data-flow analysis sees it: a class of the pool, or (subclasses) an array of
 * several candidate interfaces (ArrayType) or a set of candidate interfaces (MultiType).
 * The toolkit's counterpart of javassist's analysis.Type, whose constructor javassist keeps private.
 */
public class GenericType {
  /**
   * Resolved once, when the class is initialized; a missing class makes that initialization fail.
   */
  static final GenericType OBJECT = lookup("java.lang.Object");
  static final GenericType CLONEABLE = lookup("java.lang.Cloneable");
  static final GenericType SERIALIZABLE = lookup("java.io.Serializable");

  private final ClassDescriptor clazz;

  GenericType(ClassDescriptor clazz) {
    this.clazz = clazz;
  }

  private static GenericType lookup(String name) {
    try {
      return new GenericType(TypePool.getDefault().loadType(name));
    } catch (TypeNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  public ClassDescriptor resolveValue() {
    return clazz;
  }

  /** True once after this type changed (it is narrowed in place); false for a plain class. */
  boolean popChanged() {
    return false;
  }

  /** The number of array dimensions: "int[][]" gives 2. */
  public int getDepth() {
    if (!isArray()) {
      return 0;
    }
    String name = clazz.getName();
    int pos = name.length() - 1;
    int count = 0;
    // Each dimension adds "[]" at the end, so every step moves back two characters.
    while (name.charAt(pos) == ']') {
      pos -= 2;
      count++;
    }
    return count;
  }

  public GenericType getComponent() {
    if (!isArray()) {
      return null;
    }
    try {
      return new GenericType(clazz.getComponentType());
    } catch (TypeNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  /** Local-variable / stack slots: 2 for long and double. */
  public int getWidth() {
    // Compares by identity with the shared primitive descriptors, so only those two are two slots
    // wide.
    return clazz == ClassDescriptor.longType || clazz == ClassDescriptor.doubleType ? 2 : 1;
  }

  public boolean isArray() {
    return clazz != null && clazz.isArray();
  }

  /** True when a value of the other type can be stored where this type is expected. */
  public boolean isAssignableFrom(GenericType other) {
    if (this == other) {
      return true;
    }
    // Candidate types decide for themselves, so the check is handed to the subclass before any
    // class comparison.
    if (other instanceof MultiType) {
      return ((MultiType) other).accepts(this);
    }
    if (other instanceof ArrayType) {
      return ((ArrayType) other).isCompatibleWith(this);
    }
    // Null and primitive classes match only by identity, which was checked above.
    if (clazz == null || clazz instanceof PrimitiveType || other.clazz == null) {
      return false;
    }
    try {
      return other.clazz.isAssignableFrom(clazz);
    } catch (TypeNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  public boolean isResolvable() {
    return !(clazz instanceof PrimitiveType);
  }

  /** The same class: the same descriptor or the same name. */
  static boolean isSameClass(ClassDescriptor one, ClassDescriptor two) {
    // Compares names too, since two descriptors of one class need not be the same object.
    return one == two || (one != null && two != null && one.getName().equals(two.getName()));
  }

  /** The innermost component of an array type. */
  static GenericType componentOf(GenericType type) {
    while (type.getComponent() != null) {
      type = type.getComponent();
    }
    return type;
  }

  /** The name with one "[]" per dimension. */
  static String withArrayBrackets(String component, int dims) {
    StringBuilder buffer = new StringBuilder(component);
    for (int i = 0; i < dims; i++) {
      buffer.append("[]");
    }
    return buffer.toString();
  }

  @Override
  public boolean equals(Object o) {
    // Requires the exact runtime class, so a plain type never equals an ArrayType or MultiType
    // over the same class.
    return o instanceof GenericType && o.getClass() == getClass()
        && isSameClass(clazz, ((GenericType) o).clazz);
  }

  @Override
  public int hashCode() {
    // Hashes the name to stay consistent with equals, which matches by name.
    return clazz == null ? 0 : clazz.getName().hashCode();
  }

  @Override
  public String toString() {
    return clazz == null ? "<null>" : clazz.getName();
  }
}
