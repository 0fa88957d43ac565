/*
 * Reads a serialized list from an ObjectReader into a Vector and hands it back as an Enumeration;
 * getInstance lazily creates one shared instance.
 */
package app.crawler;

import java.io.IOException;
import java.util.Vector;

public class EnumerationReader extends AbstractListDeserializer {
	
	private static EnumerationReader instance;
	
	public static EnumerationReader getInstance() {
		if (instance == null) {
			instance = new EnumerationReader();
		}
		return instance;
	}

    @Override
    public Object readList(ObjectReader in, int arraySize) throws IOException {
    	Vector<Object> v = new Vector<Object>();
    	
        // The vector is registered before its elements are read.
        in.addRef(v);
        while (!in.isEnd()) {
        	v.add(in.readObject());
        }
        in.readEnd();        
        return v.elements();
    }
}
