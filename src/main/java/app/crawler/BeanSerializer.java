/*
 * Writes a bean to a ValueWriter, either as a replacement object or as its property values. The
 * constructor first finds a replacement hook: a companion class named after the bean plus
 * "HessianSerializer" whose writeReplace takes the bean, or else the bean's own no-argument
 * writeReplace. It then collects get methods that have a matching setter, sorts them by name and
 * derives a property name for each. write() checks the writer's reference table, tries the
 * replacement, and otherwise emits the properties in named or positional form depending on what
 * writeObjectBegin returns.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BeanSerializer extends ObjectSerializer {
    private static final Logger LOG = Logger.getLogger(BeanSerializer.class.getName());

    private static final Object []NO_ARGS = new Object[0];

    /**
     * Filled once in the constructor; getters[i] and propertyNames[i] belong together, and both
     * arrays have the same length.
     */
    private Method []getters;
    private String []propertyNames;

    /**
     * Invoked on serializer with the bean as argument when serializer is non-null, otherwise
     * invoked on the bean with no arguments.
     */
    private Method writeReplaceMethod;
    private Object serializer;

    public BeanSerializer(Class<?> cl, ClassLoader loader)
    {
        initSerializer(cl, loader);

        ArrayList primitiveGetters = new ArrayList();
        ArrayList compoundGetters = new ArrayList();

        // Walks the bean class and each superclass; getDeclaredMethods also returns non-public
        // methods, which is why setAccessible is needed below.
        while (cl != null) {
            Method []methods = cl.getDeclaredMethods();

            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];

                // ignore static methods
                if (Modifier.isStatic(method.getModifiers()))
                    continue;

                // method must have zero arguments
                Class[] param = method.getParameterTypes();
                if (param.length != 0)
                    continue;

                String name = method.getName();

                // method must start with get ..
                if (! name.startsWith("get"))
                    continue;

                Class returnType = method.getReturnType();
                if (returnType.equals(void.class))
                    continue;

                // The setter is searched only among methods declared in the same class as the
                // getter, so a getter whose setter lives in another class of the hierarchy is
                // skipped.
                if (findSetter(methods, name, returnType) == null)
                    continue;

                // Allows non-public getters to be invoked later in write.
                method.setAccessible(true);

                // Primitives and java.lang types such as String or Integer count as primitive;
                // Object and every other type count as compound.
                if (returnType.isPrimitive() || returnType.getName().startsWith("java.lang.") && !returnType.equals(Object.class))
                    primitiveGetters.add(method);
                else
                    compoundGetters.add(method);
            }

            cl = cl.getSuperclass();
        }

        ArrayList getters = new ArrayList();
        getters.addAll(primitiveGetters);
        getters.addAll(compoundGetters);

        // Sorting the joined list by method name fixes the final order, so property order depends
        // only on names; Collections.sort is stable, so equal names keep subclass-first order.
        Collections.sort(getters, new MethodNameComparator());

        this.getters = new Method[getters.size()];
        getters.toArray(this.getters);
        this.propertyNames = new String[this.getters.length];

        for (int i = 0; i < this.getters.length; i++) {
            Method method = this.getters[i];

            String name = method.getName();

            // Lowercases the leading capitals: getName gives "Name", run 1, "name"; getURLPath
            // gives "URLPath", run 4, "url" + "Path" = "urlPath"; getURL gives run 3, "ur" + "L" =
            // "urL"; a run of 0 leaves the text unchanged.
            name = name.substring(3);
            int strLen = 0;
            while (strLen < name.length() && Character.isUpperCase(name.charAt(strLen)))
                strLen++;
            if (strLen == 1)
                name = name.substring(0, strLen).toLowerCase() + name.substring(strLen);
            else if (strLen > 1)
                name = name.substring(0, strLen - 1).toLowerCase() + name.substring(strLen - 1);

            this.propertyNames[i] = name;
        }
    }

    /**
     * The companion class is loaded without initialisation and needs a no-argument constructor. It
     * is used only if it has a writeReplace taking exactly the bean's class. A missing class is
     * ignored silently, and any other failure is logged at FINER.
     */
    private void initSerializer(Class<?> cl,
                                ClassLoader loader)
    {
        try {
            Class serializerClass = Class.forName(cl.getName()
                    + "HessianSerializer", false, loader);

            Object serializer = serializerClass.newInstance();

            Method writeReplace = findWriteReplaceWithArg(serializerClass, cl);

            if (writeReplace != null) {
                this.serializer = serializer;
                this.writeReplaceMethod = writeReplace;

                return;
            }
        } catch (ClassNotFoundException e) {
        } catch (Exception e) {
            LOG.log(Level.FINER, e.toString(), e);
        }

        // Also reached when the companion class exists but has no matching writeReplace.
        this.writeReplaceMethod = findWriteReplace(cl);
    }

    /**
     * Returns the first no-argument writeReplace found from the class upward, so a subclass
     * declaration wins over an inherited one.
     */
    protected Method findWriteReplace(Class<?> cl)
    {
        while (cl != null) {
            Method []methods = cl.getDeclaredMethods();

            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];

                if (method.getName().equals("writeReplace")
                        && method.getParameterTypes().length == 0)
                    return method;
            }

            cl = cl.getSuperclass();
        }

        return null;
    }

    /**
     * The single parameter type must equal param exactly; a method taking a supertype of the bean
     * does not match.
     */
    protected Method findWriteReplaceWithArg(Class<?> cl, Class<?> param)
    {
        while (cl != null) {
            for (Method method : cl.getDeclaredMethods()) {
                if (method.getName().equals("writeReplace")
                        && method.getParameterTypes().length == 1
                        && param.equals(method.getParameterTypes()[0]))
                    return method;
            }

            cl = cl.getSuperclass();
        }

        return null;
    }

    @Override
    public void write(Object obj, ValueWriter out)
            throws IOException
    {
        // An object already written is emitted as a reference only. The bean takes a slot of its
        // own only when it is written field by field below; a replacement's slot stands for it.
        if (out.getRef(obj) >= 0 && out.addRef(obj))
            return;

        Class<?> cl = obj.getClass();

        try {
            // When writeReplace is set, the replacement is written instead of the bean. If the
            // call throws, the exception is logged and the bean is written field by field, as it is
            // when the replacement is the bean itself. An error writing the replacement is thrown.
            if (this.writeReplaceMethod != null) {
                Object repl;

                if (this.serializer != null)
                    repl = this.writeReplaceMethod.invoke(this.serializer, obj);
                else
                    repl = this.writeReplaceMethod.invoke(obj);

                if (repl != obj) {
                    out.writeObject(repl);

                    out.replaceRef(repl, obj);

                    return;
                }
            }
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            LOG.log(Level.FINER, e.toString(), e);
        }

        // Registering the bean before its properties are written lets a property that leads back
        // to this bean be emitted as a reference by the check at the top of write.
        out.addRef(obj);
        int ref = out.writeObjectBegin(cl.getName());

        // Values below -1 select the named form, with name/value pairs closed by writeMapEnd.
        if (ref < -1) {
            for (int i = 0; i < this.getters.length; i++) {
                Object value = null;

                try {
                    // A failing getter is logged and null is written in its place, so names and
                    // values stay aligned.
                    value = this.getters[i].invoke(obj, (Object []) null);
                } catch (Exception e) {
                    LOG.log(Level.FINE, e.toString(), e);
                }

                out.writeString(this.propertyNames[i]);
                out.writeObject(value);
            }
            out.writeMapEnd();
        } else {
            // On -1 the property count and names are written first, then writeObjectBegin is
            // called again before the values. For any value of 0 or more, only the values follow,
            // in propertyNames order.
            if (ref == -1) {
                out.writeInt(this.propertyNames.length);

                for (int i = 0; i < this.propertyNames.length; i++) {
                    out.writeString(this.propertyNames[i]);
                }

                out.writeObjectBegin(cl.getName());
            }

            for (int i = 0; i < this.getters.length; i++) {
                Object value = null;

                try {
                    value = this.getters[i].invoke(obj, (Object []) null);
                } catch (Exception e) {
                    LOG.log(Level.FINER, e.toString(), e);
                }

                out.writeObject(value);
            }
        }
    }

    /**
     * For getter "getName" and returnType int, only a void method named setName with exactly one
     * int parameter matches; setName(Integer) does not.
     */
    private Method findSetter(Method []methods, String getter, Class<?> arg)
    {
        String setter = "set" + getter.substring(3);

        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];

            if (! method.getName().equals(setter))
                continue;

            if (! method.getReturnType().equals(void.class))
                continue;

            Class []param = method.getParameterTypes();

            if (param.length != 1)
                continue;

            if (param[0].equals(arg))
                return method;
        }

        return null;
    }

    /**
     * Orders methods by String.compareTo on their names; the raw compare casts both arguments to
     * Method.
     */
    static class MethodNameComparator implements Comparator {
        public int compareMethods(Method a, Method b) {
            String aName = a.getName();
            String bName = b.getName();
            return aName.compareTo(bName);
        }

        @Override
        public int compare(Object a, Object b) {
            return compareMethods((Method) a, (Method) b);
        }
    }

}
