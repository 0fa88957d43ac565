package app.crawler;

import java.io.IOException;
import java.util.Enumeration;

public class EnumerationWriter extends ObjectSerializer {
    private static EnumerationWriter instance;

    /**
     * Lazily created and not synchronized.
     */
    public static EnumerationWriter getInstance() {
        if (instance == null) {
            instance = new EnumerationWriter();
        }
        return instance;
    }

    @Override
    public void write(Object obj, ValueWriter v) throws IOException {
        Enumeration<?> e = (Enumeration<?>) obj;
        // The returned flag decides whether writeListEnd is called after the elements. The
        // enumeration is consumed and cannot be written twice.
        boolean hasEnd = v.writeListBegin(-1, null);
        while (e.hasMoreElements()) {
            v.writeObject(e.nextElement());
        }
        if (hasEnd) {
            v.writeListEnd();
        }
    }

}
