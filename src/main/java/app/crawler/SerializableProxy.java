/*
 * Serializable proxy over a ProxyTarget that keeps the target, its class metaobject and that
 * metaobject's reflective methods, and resolves method ids against that array for names,
 * signatures and invocation. Serialization writes only the target; the metaobject and the method
 * array are derived from it again on read and in setTarget, so the three fields stay in step.
 * Field access goes through the metaobject's Java class by public field name.
 */
package app.crawler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javassist.tools.reflect.ClassMetaobject;

public class SerializableProxy implements Serializable {
    protected ClassMetaobject classInfo;
    protected ProxyTarget target;
    protected Method[] methods;

    /**
     * @param t The object being proxied.
     * @param localObjects
     */
    public SerializableProxy(Object t, Object [] localObjects) {
        // t must be a ProxyTarget, or the cast throws ClassCastException.
        target = (ProxyTarget) t;
        classInfo = target.getClassInfo();
        methods = classInfo.getReflectiveMethods();
    }
    
    protected SerializableProxy() {
        target = null;
        classInfo = null;
        methods = null;
    }

    /**
     * Only the target is written; class info and methods are rebuilt when reading.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.writeObject(target);
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        target = (ProxyTarget) stream.readObject();
        classInfo = target.getClassInfo();
        methods = classInfo.getReflectiveMethods();
    }

    public final ClassMetaobject getClassInfo() {
        return classInfo;
    }

    public final Object getTarget() {
        return target;
    }

    public final void setTarget(Object v) {
        target = (ProxyTarget) v;
        classInfo = target.getClassInfo();
        methods = classInfo.getReflectiveMethods();
        // Unlike the constructor, this also links the target back to this proxy.
        target.setProxy(this);
    }

    /**
     * Skips the three-character prefix, the run of digits after it and the one character that ends
     * the run. For a method named _m_12_run, scanning stops at the underscore at index 5 and
     * returns run. Names shorter than four characters throw.
     */
    public final String getMethodName(int id) {
        String name = methods[id].getName();
        char c;
        int offset = 3;
        do {
            c = name.charAt(offset);
            offset++;
        } while (c >= '0' && '9' >= c);
        return name.substring(offset);
    }

    public final Class[] getParameterTypes(int id) {
        return methods[id].getParameterTypes();
    }

    public final Class getReturnType(int id) {
        return methods[id].getReturnType();
    }

    public Object getFieldValue(String field) {
        Class clss = getClassInfo().getJavaClass();
        try {
            // Class.getField finds only public fields, inherited ones included; lookup and access
            // errors become RuntimeExceptions that carry only the exception's text.
            return clss.getField(field).get(getTarget());
        }
        catch (NoSuchFieldException e) {
            throw new RuntimeException(e.toString());
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void setFieldValue(String field, Object v) {
        Class clss = getClassInfo().getJavaClass();
        try {
            clss.getField(field).set(getTarget(), v);
        }
        catch (NoSuchFieldException e) {
            throw new RuntimeException(e.toString());
        }
        catch (IllegalAccessException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public Object invokeMethod(int i, Object[] args) throws Throwable {
        try {
            return methods[i].invoke(getTarget(), args);
        }
        catch (InvocationTargetException ite) {
            // Rethrows the exception the invoked method itself threw, not the reflective wrapper
            // around it.
            throw ite.getTargetException();
        }
        catch (IllegalAccessException iae) {
            throw new ProxyAccessException(iae);
        }
    }
}
