package app.crawler;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Makes the object of an annotation held by an AnnotationSpec: a proxy of the annotation type whose
 * members resolve the spec's values, as javassist's AnnotationImpl does for its own annotations.
 */
final class Instantiator implements InvocationHandler {

    private final ClassLoader loader;
    private final Class type;
    private final TypePool typePool;
    private final AnnotationSpec spec;

    private Instantiator(ClassLoader loader, Class type, TypePool typePool, AnnotationSpec spec) {
        this.loader = loader;
        this.type = type;
        this.typePool = typePool;
        this.spec = spec;
    }

    /**
     * Each call makes a new proxy whose only interface is type. The handler keeps loader and
     * typePool for resolving member values.
     */
    static Object create(ClassLoader loader, Class type, TypePool typePool, AnnotationSpec spec) {
        return Proxy.newProxyInstance(loader, new Class[] { type }, new Instantiator(loader, type, typePool, spec));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        // equals and hashCode go by identity, so two proxies over the same values compare unequal.
        // Every other Object method returns the spec's text.
        if (method.getDeclaringClass() == Object.class) {
            if (name.equals("equals"))
                return Boolean.valueOf(proxy == args[0]);
            if (name.equals("hashCode"))
                return Integer.valueOf(System.identityHashCode(proxy));
            return spec.toString();
        }
        // annotationType() reports the annotation type itself, not a value from the spec.
        if (name.equals("annotationType") && method.getParameterTypes().length == 0)
            return type;
        MemberValue value = spec.getValue(name);
        if (value != null)
            return value.toJavaValue(loader, typePool, method);
        // A member the spec leaves out takes the default declared in the annotation type.
        Object def = method.getDefaultValue();
        // The spec gives no value and the type declares no default, so the member cannot be
        // answered.
        if (def == null)
            throw new RuntimeException("no default value: " + type.getName() + "." + name + "()");
        return def;
    }
}
