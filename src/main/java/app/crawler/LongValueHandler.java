/*
 * Hessian deserializer that rebuilds an instance of the given class through its public constructor
 * that takes one long. readMap reads name and value pairs until the map ends, and readArray reads
 * values in the order of the supplied names. Both keep only the field named value, skip every
 * other field, and register the built object under a reference reserved before reading.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Constructor;

import com.caucho.hessian.HessianException;

public class LongValueHandler extends ObjectMarshaller {
    private Class type;
    private Constructor constructor;

    public LongValueHandler(Class type) {
        try {
            this.type = type;
            // A class without a public constructor taking a long fails here, when the handler is
            // made, rather than on the first read.
            constructor = type.getConstructor(new Class[]{Long.TYPE});
        } catch (NoSuchMethodException e) {
            throw new HessianException(e);
        }
    }

    @Override
    public Class getType() {
        return type;
    }

    @Override
    public Object readMap(ObjectReader in) throws IOException {
        int ref = in.addRef(null);
        // Long.MIN_VALUE marks the field as not seen, so a stream whose value is exactly
        // Long.MIN_VALUE is rejected as missing.
        long value = Long.MIN_VALUE;

        while (!in.isEnd()) {
            String name = in.readString();
            if (name.equals("value"))
                value = in.readLong();
            else
                in.readObject();
        }

        in.readMapEnd();

        Object result = createFromValue(value);
        // Registers the object under the reference id from addRef so later back references
        // resolve to it.
        in.setRef(ref, result);

        return result;
    }

    @Override
    public Object readArray(ObjectReader in, Object[] rawNames) throws IOException {
        String[] names = (String[]) rawNames;
        int ref = in.addRef(null);
        long value = Long.MIN_VALUE;

        for (int i = 0; i < names.length; i++) {
            if (names[i].equals("value")) //$NON-NLS-1$
                value = in.readLong();
            else
                in.readObject();
        }

        Object result = createFromValue(value);
        in.setRef(ref, result);

        return result;
    }

    private Object createFromValue(long value) throws IOException {
        if (value == Long.MIN_VALUE)
            throw new IOException(type.getName() + " expects name.");

        try {
            // Any reflection failure, including an exception thrown by the constructor, is passed
            // on inside a NestedIOException.
            return constructor.newInstance(new Object[]{new Long(value)});
        } catch (Exception e) {
            throw new NestedIOException(e);
        }
    }
}
