package app.crawler;

import java.io.IOException;

public class ClassSerializer extends ObjectSerializer {

	@Override
	public void write(Object obj, ValueWriter outs) throws IOException {
		final Class klass = (Class)obj;
		// empty?
		if(klass == null){ 
		    outs.writeNull();
		    return;
		}
		// repeat?
		if (outs.addRef(obj)) {
		    return;
		}

		final int ref = outs.writeObjectBegin("java.lang.Class");
		// Below -1 the name is written as a key/value pair and the map is closed. At -1 a count
		// of 1, the key and the marker come first. Otherwise only the name follows.
		if (ref < -1){
		    outs.writeString("name");
		    outs.writeString(klass.getName());
		    outs.writeMapEnd();
		    return;
		}
		if (ref == -1){
		    outs.writeInt(1);
		    outs.writeString("name");
		    outs.writeObjectBegin("java.lang.Class");
		}
		outs.writeString(klass.getName());
	}
}
