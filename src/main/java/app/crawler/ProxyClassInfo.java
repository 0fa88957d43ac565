package app.crawler;

import java.lang.reflect.Method;

import javassist.tools.reflect.ClassMetaobject;

/**
 * The class-level side of a proxied class: its methods by index (the "_m_<index>_" methods of
 * the class) and its static members. javassist's ClassMetaobject does the work.
 */
public class ProxyClassInfo extends ClassMetaobject {

    /** params[0] is the name of the proxied class. */
    public ProxyClassInfo(String[] params) {
        super(params);
    }

    public final Method[] getMethods() {
        return getReflectiveMethods();
    }

    public final Class getTargetClass() {
        return getJavaClass();
    }

    /** Calls the method with that index on target when the target has no proxy of its own. */
    public static Object invokeDefault(Object target, int index, Object[] args) throws Throwable {
        return invoke(target, index, args);
    }

    public Object invokeStatic(int index, Object[] args) throws Throwable {
        return trapMethodcall(index, args);
    }

    public Object getStaticField(String name) {
        return trapFieldRead(name);
    }

    public void setStaticField(String name, Object value) {
        trapFieldWrite(name, value);
    }
}
