/*
 * Base for marshallers that read an object's "value" field as text and let a subclass turn it into
 * the result object. Both the map and array forms skip every other field. If no value field
 * appears, fromString receives null.
 */
package app.crawler;

import java.io.IOException;

/**
 * 将value从文本转为Object输出
 */
public abstract class ValueAdapter extends ObjectMarshaller {
	@Override
	public Object readMap(ObjectReader reader) throws IOException {
		String value = null;
        while(reader.isEnd() == false) {
        	String name = reader.readString();
        	if(name.equals("value")) {
        		value = reader.readString();
        	}else {
        		// Other fields must still be consumed so the reader stays positioned at the next
        		// key.
        		reader.readObject();
        	}
        }
        reader.readMapEnd();
        
        return this.fromString(value);
	}
	
	@Override
	public Object readArray(ObjectReader reader, Object[] args) throws IOException{
		String value = null;
		// Here args supplies the field names in order, and each name consumes one item from the
		// reader.
		for(int i=0; i<args.length; i++) {
        	String name = (String) args[i];
        	if("value".equals(name)) {
        		value = reader.readString();
        	}else {
        		reader.readObject();
        	}
        }
        return this.fromString(value);
	}
	
	abstract Object fromString(String value);
}
