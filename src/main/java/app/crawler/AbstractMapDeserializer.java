/*
 * Marshaller registered for HashMap that never yields a value: read consumes one object from the
 * reader, then always throws an error.
 */
package app.crawler;

import java.io.IOException;
import java.util.HashMap;

@SuppressWarnings("rawtypes")
public class AbstractMapDeserializer extends ObjectMarshaller {

	@Override
    public Class getType() {
        return HashMap.class;
    }
	
	@Override
	public Object read(ObjectReader in) throws IOException{
		// The object is read first so the error can name its class and value.
		Object object = in.readObject();
		if (object != null)
            throw error("expected map/object at " + object.getClass().getName() + " (" + object + ")");
        else
            throw error("expected map/object at null");
	}

}
