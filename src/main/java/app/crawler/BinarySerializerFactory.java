package app.crawler;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.caucho.hessian.io.AbstractHessianInput;
import com.caucho.hessian.io.Deserializer;
import com.caucho.hessian.io.HessianProtocolException;
import com.caucho.hessian.io.Serializer;
import com.caucho.hessian.io.SerializerFactory;

/**
 * The binary format's serializer factory. It hands out this package's writers and readers for the
 * types they are made for and hessian's own for the rest; maps and lists without a type name are
 * read with this package's readers too.
 */
public class BinarySerializerFactory extends SerializerFactory {

	/**
	 * Each call builds a new factory; nothing is shared between the results.
	 */
	public static BinarySerializerFactory createDefault() {
		return new BinarySerializerFactory();
	}

	@Override
	protected Serializer loadSerializer(Class<?> cl) throws HessianProtocolException {
		// The checks run in order and the first match wins; for example, a class that is both a
		// Collection and an Iterator gets CollectionAdapter.
		if (Class.class.equals(cl))
			return new ClassSerializer();
		if (Calendar.class.isAssignableFrom(cl))
			return CalendarSnapshotAdapter.INSTANCE;
		if (Collection.class.isAssignableFrom(cl))
			return new CollectionAdapter();
		if (Iterator.class.isAssignableFrom(cl))
			return IteratorWriter.getInstance();
		if (Enumeration.class.isAssignableFrom(cl))
			return EnumerationWriter.getInstance();
		if (Throwable.class.isAssignableFrom(cl))
			return new ThrowableAdapter(cl, getClassLoader());
		// File and BigDecimal share one serializer instance but are read by different
		// deserializers.
		if (File.class.equals(cl) || BigDecimal.class.equals(cl))
			return StringValueSerializer.INSTANCE;
		// Every class not matched above gets hessian's default serializer.
		return super.loadSerializer(cl);
	}

	@Override
	protected Deserializer loadDeserializer(Class cl) throws HessianProtocolException {
		if (Collection.class.isAssignableFrom(cl))
			return new CollectionConverter(cl);
		if (Map.class.isAssignableFrom(cl))
			return new MapDeserializer(cl);
		if (Annotation.class.isAssignableFrom(cl))
			return new ProxyTypeHandler(cl);
		if (Enumeration.class.isAssignableFrom(cl))
			return EnumerationReader.getInstance();
		// This covers only interfaces not caught by the Collection, Map, Annotation and
		// Enumeration checks above.
		if (cl.isInterface())
			return new InterfaceDeserializer(cl);
		// Only arrays of objects are handled here; primitive arrays fall through to hessian.
		if (cl.isArray() && !cl.getComponentType().isPrimitive())
			return new ArrayDeserializer(cl.getComponentType());
		if (Throwable.class.isAssignableFrom(cl))
			return new ThrowableMarshaller();
		if (File.class.equals(cl))
			return new FileConverter();
		if (BigDecimal.class.equals(cl))
			return new ConstructorValueAdapter(cl);
		return super.loadDeserializer(cl);
	}

	@Override
	public Object readMap(AbstractHessianInput in, String type) throws IOException {
		// A missing or unknown type name falls back to HashMap, which this factory reads with
		// MapDeserializer.
		Deserializer reader = getDeserializer(type);
		if (reader == null)
			reader = getDeserializer(HashMap.class);
		return reader.readMap(in);
	}

	@Override
	public Deserializer getListDeserializer(String type) throws HessianProtocolException {
		Deserializer reader = getDeserializer(type);
		// Lists fall back to ArrayList, which this factory reads with CollectionConverter.
		return reader != null ? reader : getDeserializer(ArrayList.class);
	}
}
