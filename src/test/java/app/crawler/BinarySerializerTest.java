package app.crawler;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.Date;

import org.junit.Test;

import com.caucho.hessian.io.Hessian2Output;
import com.caucho.hessian.io.HessianProtocolException;

public class BinarySerializerTest {

	/**
	 * A plain getter/setter bean; BeanSerializerFactory must choose BeanSerializer for it.
	 */
	public static class Bean {
		private String name;
		private int count;
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public int getCount() { return count; }
		public void setCount(int count) { this.count = count; }
	}

	/**
	 * writeReplace is package-private and the class is not Serializable; the serializer writes
	 * what it returns in place of the object.
	 */
	public static class Replaced {
		private final Object replacement;
		public Replaced(Object replacement) { this.replacement = replacement; }
		Object writeReplace() { return replacement; }
	}

	/**
	 * writeReplace hands back the object itself, which must not recurse; the bean is then written
	 * field by field.
	 */
	public static class SelfReplaced extends Bean {
		Object writeReplace() { return this; }
	}

	/**
	 * Writes and reads with the same factory; flushes before copying the bytes so nothing still
	 * buffered in the writer is left out.
	 */
	private static Object roundTrip(BinarySerializerFactory factory, Object value, Class<?> type) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ValueWriter out = new ValueWriter(bytes);
		out.setSerializerFactory(factory);
		out.writeObject(value);
		out.flush();
		ObjectReader in = new ObjectReader(new ByteArrayInputStream(bytes.toByteArray()));
		in.setSerializerFactory(factory);
		return in.readObject(type);
	}

	@Test
	public void valuesAreWrittenAndReadBackEqual() throws IOException {
		BinarySerializerFactory factory = BinarySerializerFactory.createDefault();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("a", 1);
		map.put("b", Arrays.asList("x", "y"));
		// The null element checks that nulls survive inside a list.
		List<Object> list = new ArrayList<Object>(Arrays.asList("one", 2, null));
		Calendar calendar = new GregorianCalendar(2020, 1, 29, 12, 30);

		assertTrue(factory.getSerializer(ArrayList.class) instanceof CollectionAdapter);
		assertTrue(factory.getDeserializer(HashMap.class) instanceof MapDeserializer);
		assertEquals(map, roundTrip(factory, map, Map.class));
		assertEquals(list, roundTrip(factory, list, List.class));
		assertArrayEquals(new String[] {"p", "q"}, (Object[]) roundTrip(factory, new String[] {"p", "q"}, String[].class));
		assertEquals(TimeUnit.SECONDS, roundTrip(factory, TimeUnit.SECONDS, TimeUnit.class));
		assertEquals(String.class, roundTrip(factory, String.class, Class.class));
		assertEquals(calendar, roundTrip(factory, calendar, Calendar.class));

		IllegalStateException error = new IllegalStateException("boom");
		Throwable read = (Throwable) roundTrip(factory, error, Throwable.class);
		assertEquals(IllegalStateException.class, read.getClass());
		assertEquals("boom", read.getMessage());
		// The stack trace must come back element by element, not only the class and message.
		assertArrayEquals(error.getStackTrace(), read.getStackTrace());

		Bean bean = new Bean();
		bean.setName("crawler");
		bean.setCount(3);
		BeanSerializerFactory beans = new BeanSerializerFactory();
		assertTrue(beans.getSerializer(Bean.class) instanceof BeanSerializer);
		Bean copy = (Bean) roundTrip(beans, bean, Bean.class);
		assertEquals("crawler", copy.getName());
		assertEquals(3, copy.getCount());
	}

	@Test
	public void aValueOfTheWrongTypeWhereAMapOrListIsExpectedFails() throws IOException {
		BinarySerializerFactory factory = BinarySerializerFactory.createDefault();
		try {
			roundTrip(factory, "text", HashMap.class);
			fail();
		} catch (HessianProtocolException e) {
			// The message names the Java type and the value found where a map was expected.
			assertEquals("expected map/object at java.lang.String (text)", e.getMessage());
		}
		try {
			roundTrip(factory, 7, ArrayList.class);
			fail();
		} catch (HessianProtocolException e) {
			assertEquals("expected list at java.lang.Integer (7)", e.getMessage());
		}
	}

	@Test
	public void aBeanWithWriteReplaceWrittenTwiceReadsBackAsOneReplacement() throws IOException {
		Replaced bean = new Replaced(new ArrayList<Object>(Arrays.asList("r")));
		BeanSerializer serializer = new BeanSerializer(Replaced.class, getClass().getClassLoader());
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ValueWriter out = new ValueWriter(bytes);
		// The same bean is written twice, so the second write must become a back-reference to the
		// first replacement.
		serializer.write(bean, out);
		serializer.write(bean, out);
		out.flush();
		ObjectReader in = new ObjectReader(new ByteArrayInputStream(bytes.toByteArray()));
		Object first = in.readObject();
		assertEquals(Arrays.asList("r"), first);
		// Both reads give the very same list object, not two equal copies.
		assertSame(first, in.readObject());
		Calendar calendar = new GregorianCalendar(2020, 1, 29, 12, 30);
		List<?> twice = (List<?>) roundTrip(BinarySerializerFactory.createDefault(), Arrays.asList(calendar, calendar), List.class);
		assertEquals(calendar, twice.get(0));
		// A repeated calendar inside a list also reads back as one shared object.
		assertSame(twice.get(0), twice.get(1));
	}

	@Test
	public void aBeanWhoseWriteReplaceGivesItselfIsWrittenByField() throws IOException {
		SelfReplaced bean = new SelfReplaced();
		bean.setName("self");
		assertEquals("self", ((Bean) roundTrip(new BeanSerializerFactory(), bean, SelfReplaced.class)).getName());
	}

	@Test
	public void anErrorWritingTheReplacementReachesTheCaller() {
		// The text is long enough that output reaches the failing stream inside write itself; the
		// test never flushes.
		char[] text = new char[10000];
		Arrays.fill(text, 'x');
		ValueWriter out = new ValueWriter(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		});
		try {
			new BeanSerializer(Replaced.class, getClass().getClassLoader()).write(new Replaced(new String(text)), out);
			fail();
		} catch (IOException e) {
			assertEquals("disk full", e.getMessage());
		}
	}

	@Test
	public void fieldsBesideValueAreSkippedWhateverTheirType() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The first map is written without writeMapBegin because readMap below is called directly
		// on its entries.
		Hessian2Output out = new Hessian2Output(bytes);
		out.writeString("tags");
		out.writeObject(Arrays.asList("a"));
		out.writeString("value");
		out.writeLong(42);
		out.writeMapEnd();
		// The second value is the exception in Java serialization form, stored as bytes under a
		// typed map.
		ByteArrayOutputStream error = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(error);
		oos.writeObject(new IllegalStateException("boom"));
		oos.close();
		out.writeMapBegin(IllegalStateException.class.getName());
		out.writeString("tags");
		out.writeObject(Arrays.asList("a"));
		out.writeString("value");
		out.writeBytes(error.toByteArray());
		out.writeMapEnd();
		out.flush();

		ObjectReader in = new ObjectReader(new ByteArrayInputStream(bytes.toByteArray()));
		// The long 42 under "value" becomes new Date(42), 42 ms after the epoch; the "tags" list
		// before it is skipped.
		assertEquals(new Date(42), new LongValueHandler(Date.class).readMap(in));
		// The reader must stand just past the first map's end, or this second read would fail.
		assertEquals("boom", ((Throwable) in.readObject()).getMessage());
	}

	@Test
	public void keysWithANegativeHashCodeAreStoredAndFound() {
		IdentityIntMap map = new IdentityIntMap();
		// The test relies on this key having a negative hashCode.
		String key = "http://example.com/index.html";
		// An absent key gives NOT_FOUND, not 0, since 0 can be a stored value.
		assertEquals(IdentityIntMap.NOT_FOUND, map.get(key));
		map.put(key, 5, false);
		assertEquals(5, map.get(key));
	}
}
