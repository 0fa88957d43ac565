package app.crawler;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

@SuppressWarnings("rawtypes")
public class CollectionAdapter extends ObjectSerializer {
	private boolean sendJavaType = true;
	
	public void setSendJavaType(boolean sendJavaType) {
		this.sendJavaType = sendJavaType;
	}

	public boolean isSendJavaType() {
		return sendJavaType;
	}

	@Override
	public void write(Object obj, ValueWriter out) throws IOException {
		// An object that was already written is emitted as a reference only.
		if (out.addRef(obj))
			return;

		Collection l = (Collection) obj;
		
		boolean hasEnd;
		
		Class<?> cl = obj.getClass();
		// The class name is recorded only for Serializable collections other than ArrayList, and
		// only while sendJavaType is set. Otherwise null is passed.
		if (cl.equals(ArrayList.class) || !sendJavaType || !Serializable.class.isAssignableFrom(cl)) {
			hasEnd = out.writeListBegin(l.size(), null);
		}
		else
			hasEnd = out.writeListBegin(l.size(), obj.getClass().getName());

		Iterator iter = l.iterator();
		while (iter.hasNext()) {
			Object value = iter.next();

			out.writeObject(value);
		}

		// Elements are written in iteration order between the header and this closing call.
		if (hasEnd)
			out.writeListEnd();
	}
}
