package app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * A value of the data-flow analysis that is one of several interfaces until a use narrows it
 * (the toolkit's counterpart of javassist's analysis.MultiType).
 */
public class MultiType extends GenericType {
  private Map<String, ClassDescriptor> interfaces;
  private GenericType resolved;
  private GenericType potentialClass;
  private boolean changed = false;

  public MultiType(Map<String, ClassDescriptor> interfaces, GenericType potentialClass) {
    super(null);
    this.interfaces = interfaces;
    this.potentialClass = potentialClass;
  }

  /** The class once narrowed to one, else java.lang.Object. */
  @Override
  public ClassDescriptor resolveValue() {
    return resolved != null ? resolved.resolveValue() : OBJECT.resolveValue();
  }

  /** True once after a use narrowed this type. */
  @Override
  boolean popChanged() {
    boolean result = changed;
    changed = false;
    return result;
  }

  /** Whether this value can be stored as the given type, narrowing the candidates to it. */
  public boolean accepts(GenericType type) {
    if (resolved != null) {
      return type.isAssignableFrom(resolved);
    }
    if (OBJECT.equals(type)) {
      return true;
    }
    if (potentialClass != null && !type.isAssignableFrom(potentialClass)) {
      potentialClass = null;
    }
    Map<String, ClassDescriptor> common = new HashMap<>();
    for (Map.Entry<String, ClassDescriptor> e : allInterfaces(type.resolveValue(), new HashMap<>()).entrySet()) {
      if (interfaces.containsKey(e.getKey())) {
        common.put(e.getKey(), e.getValue());
      }
    }
    if (common.size() == 1 && potentialClass == null) {
      resolved = new GenericType(common.values().iterator().next());
      changed = true;
      return true;
    }
    if (common.size() >= 1) {
      interfaces = common;
      changed = true;
      return true;
    }
    if (potentialClass != null) {
      resolved = potentialClass;
      changed = true;
      return true;
    }
    return false;
  }

  private static Map<String, ClassDescriptor> allInterfaces(ClassDescriptor clazz, Map<String, ClassDescriptor> map) {
    try {
      if (clazz.isInterface()) {
        map.put(clazz.getName(), clazz);
      }
      for (ClassDescriptor c = clazz; c != null; c = c.getSuperclass()) {
        for (ClassDescriptor intf : c.getInterfaces()) {
          map.put(intf.getName(), intf);
          allInterfaces(intf, map);
        }
      }
    } catch (TypeNotFoundException e) {
      throw new RuntimeException(e);
    }
    return map;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof MultiType)) {
      return false;
    }
    MultiType multi = (MultiType) o;
    if (resolved != null) {
      return resolved.equals(multi.resolved);
    }
    return multi.resolved == null && interfaces.keySet().equals(multi.interfaces.keySet());
  }

  @Override
  public int hashCode() {
    return resolved != null ? resolved.hashCode() : interfaces.keySet().hashCode();
  }

  @Override
  public String toString() {
    return resolved != null ? resolved.toString() : "{" + String.join(", ", interfaces.keySet()) + "}";
  }
}
