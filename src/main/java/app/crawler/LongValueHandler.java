package app.crawler;

import java.io.IOException;
import java.lang.reflect.Constructor;

/**
 * Marshals a type that is built from a single long through its public one-long constructor.
 */
public class LongValueHandler extends ObjectMarshaller {
    private Class type;
    private Constructor constructor;

    public LongValueHandler(Class type) {
        try {
            this.type = type;
            // Fails at construction if the type has no public constructor taking a primitive long.
            constructor = type.getConstructor(new Class[]{Long.TYPE});
        } catch (NoSuchMethodException e) {
            throw new ProxyException(e);
        }
    }

    @Override
    public Class getType() {
        return type;
    }

    @Override
    public Object read(ObjectReader in) throws IOException {
        int ref = in.beginObject(null);
        // Long.MIN_VALUE marks "no value read", so that exact value can never be unmarshalled.
        long value = Long.MIN_VALUE;

        while (!in.hasNext()) {
            String name = in.nextName();
            if (name.equals("value"))
                value = in.readLong();
            else
                in.nextName();
        }

        in.endObject();

        Object result = createFromValue(value);
        // Registers the object under the reference id from beginObject so later back references
        // resolve to it.
        in.addReference(ref, result);

        return result;
    }

    @Override
    public Object read(ObjectReader in, Object[] rawNames) throws IOException {
        // The caller supplies the field names in stream order, so each one consumes exactly one
        // value.
        String[] names = (String[]) rawNames;
        int ref = in.beginObject(null);
        long value = Long.MIN_VALUE;

        for (int i = 0; i < names.length; i++) {
            if (names[i].equals("value")) //$NON-NLS-1$
                value = in.readLong();
            else
                in.skipValue();
        }

        Object result = createFromValue(value);
        in.addReference(ref, result);

        return result;
    }

    private Object createFromValue(long value) throws IOException {
        // Reached when no "value" field was present.
        if (value == Long.MIN_VALUE)
            throw new IOException(type.getName() + " expects name.");

        try {
            return constructor.newInstance(new Object[]{new Long(value)});
        } catch (Exception e) {
            throw new WrappedIoException(e);
        }
    }
}
