package app.crawler;

import java.io.IOException;

/**
 * 将value从文本转为Object输出
 */
public abstract class ValueAdapter extends ObjectMarshaller {
	@Override
	public Object readValue(ObjectReader reader) throws IOException {
		String value = null;
        while(reader.isAtEnd() == false) {
        	String name = reader.nextString();
        	if(name.equals("value")) {
        		value = reader.nextString();
        	}else {
        		reader.skipValue();
        	}
        }
        reader.endObject();
        
        return this.fromString(value);
	}
	
	@Override
	public Object readValueFromArgs(ObjectReader reader, String[] args) throws IOException{
		String value = null;
		for(int i=0; i<args.length; i++) {
        	String name = args[i];
        	if("value".equals(name)) {
        		value = reader.nextString();
        	}else {
        		reader.skipValue();
        	}
        }
        return this.fromString(value);
	}
	
	abstract Object fromString(String value);
}
