package app.crawler;

import javassist.tools.reflect.ClassMetaobject;

/**
 * Sends calls to the per-instance handler when one is set, and to the shared static invoker
 * otherwise.
 */
public class ProxyInvoker {
    private SerializableProxy handler;
    private static ClassMetaobject defaultInvoker;

    public Object invoke(Object[] args, int index) throws Throwable {
        SerializableProxy h = handler;
        if (h == null) {
            // With no handler set, the call takes the default path and this instance is passed
            // along.
            return ClassMetaobject.invoke(this, index, args);
        }
        return h.invokeMethod(index, args);
    }

    public static Object invokeStatic(Object[] args, int index) throws Throwable {
        return defaultInvoker.trapMethodcall(index, args);
    }

    /**
     * Reads a field of the target in args[0], or a static field if it is null.
     */
    public static Object getField(Object[] args, String proxiedFieldName) {
        // A null args[0] means static access; anything else must be a ProxyTarget or the cast
        // throws.
        if (args[0] == null) {
            return defaultInvoker.trapFieldRead(proxiedFieldName);
        }
        ProxyTarget target = (ProxyTarget) args[0];
        return target.getSerializableProxy().getFieldValue(proxiedFieldName);
    }

    /**
     * Writes args[1] to a field of the target in args[0], or to a static field if it is null.
     */
    public static Object setField(Object[] args, String proxiedFieldName) {
        ProxyTarget target = (ProxyTarget) args[0];
        if (target == null) {
            defaultInvoker.trapFieldWrite(proxiedFieldName, args[1]);
        } else {
            target.getSerializableProxy().setFieldValue(proxiedFieldName, args[1]);
        }
        // Always returns null; the value is written but never echoed back.
        return null;
    }
}
