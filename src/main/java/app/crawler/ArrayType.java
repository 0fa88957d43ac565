package app.crawler;

public class ArrayType extends GenericType {
  private MultiType inner;
  private int depth;

  /**
   * Creates an array with a certain depth.
   * @param inner the inner type
   * @param depth the array depth
   */
  public ArrayType(MultiType inner, int depth) {
    super(null);
    this.inner = inner;
    this.depth = depth;
  }

  @Override
  public ClassDescriptor resolveValue() {
    // An unresolvable element type makes the whole array unresolvable, so null is passed up
    // instead of building a name.
    ClassDescriptor innerClass = inner.resolveValue();
    if (innerClass == null) {
      return null;
    }

    TypePool typePool = innerClass.getTypePool();
    if (typePool == null) {
      // A class with no pool of its own is looked up through the default one.
      typePool = TypePool.getDefault();
    }

    // The class name gets one "[]" pair per level of depth, so the pool loads the array
    // class directly rather than nesting lookups.
    String classPath = withArrayBrackets(innerClass.getName(), depth);
    try {
      return typePool.loadType(classPath);
    } catch (TypeNotFoundException e) {
      // The lookup failure is checked, but this method cannot throw it, so it is rethrown
      // unchecked.
      throw new RuntimeException(e);
    }
  }

  @Override
  boolean popChanged() {
    return inner.popChanged();
  }

  @Override
  public int getDepth() {
    return depth;
  }

  @Override
  public GenericType getComponent() {
    // Peeling one level: depth 3 gives a depth-2 array of the same inner type, and depth 1 gives
    // the inner type itself.
    return depth == 1 ? inner : new ArrayType(inner, depth - 1);
  }

  @Override
  public int getWidth() {
    return 1;
  }

  @Override
  public boolean isArray() {
    return true;
  }

  @Override
  public boolean isAssignableFrom(GenericType other) {
    throw new UnsupportedOperationException("Not implemented");
  }

  @Override
  public boolean isResolvable() {
    return true;
  }

  public boolean isCompatibleWith(GenericType other) {
    // Any array converts to Object, Cloneable or Serializable, so a target of one of these accepts
    // it whatever its shape.
    if (isSameClass(other.resolveValue(), OBJECT.resolveValue())) {
      return true;
    }

    if (isSameClass(other.resolveValue(), CLONEABLE.resolveValue())) {
      return true;
    }

    if (isSameClass(other.resolveValue(), SERIALIZABLE.resolveValue())) {
      return true;
    }

    if (!other.isArray()) {
      return false;
    }

    GenericType otherComponent = componentOf(other);
    int otherDepth = other.getDepth();

    if (otherDepth > this.depth) {
      return false;
    }

    // With fewer levels on the other side, its component must hold a whole sub-array, which only
    // Object, Cloneable or Serializable can do.
    if (otherDepth < this.depth) {
      if (isSameClass(otherComponent.resolveValue(), OBJECT.resolveValue())) {
        return true;
      }
      if (isSameClass(otherComponent.resolveValue(), CLONEABLE.resolveValue())) {
        return true;
      }
      if (isSameClass(otherComponent.resolveValue(), SERIALIZABLE.resolveValue())) {
        return true;
      }
      return false;
    }

    // Same depth: the inner types decide.
    return inner.accepts(otherComponent);
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ArrayType)) {
      return false;
    }

    ArrayType that = (ArrayType) o;
    // Two arrays are equal only with equal inner types and equal depth.
    return inner.equals(that.inner) && depth == that.depth;
  }

  @Override
  public String toString() {
    return withArrayBrackets(inner.toString(), depth);
  }
}
