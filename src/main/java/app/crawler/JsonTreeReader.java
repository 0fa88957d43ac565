/*
 * Serves an in-memory JSON element tree through the JsonReader pull API, so readers written
 * against it work without text. Every token comes from one stack. A container stays on the stack
 * under its iterator while it is being walked, and pending values sit on top until a next call
 * pops them. peek tells an object's iterator from an array's by the entry below it. peek pushes
 * the next array element, and nextName pushes an entry's value. close leaves a sentinel on the
 * stack that makes later reads fail.
 */
package app.crawler;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 以 JsonReader 方式读取 JsonElement 树
 * 
 */
public final class JsonTreeReader extends JsonReader
{
	/**
	 * The superclass needs a Reader, but no text is ever read, so any call that reaches it throws
	 * AssertionError.
	 */
	@SuppressWarnings("resource")
	private static final Reader THROWING_READER = new Reader()
	{

		@Override
		public int read(char[] cbuf, int off, int length)
		{
			throw new AssertionError();
		}

		@Override
		public void close()
		{
			throw new AssertionError();
		}
	};

	/**
	 * After close, this is the only stack entry. Every reading method goes through peek, which
	 * then throws IllegalStateException.
	 */
	private static final Object CLOSED = new Object();

	/*
	 * gson's map adapter promotes names through its internal-access hook, which only knows its own
	 * readers; the hook is replaced by one that hands tree readers to their promoteNameToValue.
	 */
	static
	{
		// The old hook is kept so that plain JsonReader instances still get their usual promotion.
		final JsonReaderInternalAccess streamAccess = JsonReaderInternalAccess.INSTANCE;
		JsonReaderInternalAccess.INSTANCE = new JsonReaderInternalAccess()
		{
			@Override
			public void promoteNameToValue(JsonReader reader) throws IOException
			{
				if (reader instanceof JsonTreeReader)
					((JsonTreeReader) reader).promoteNameToValue();
				else
					streamAccess.promoteNameToValue(reader);
			}
		};
	}

	/*
	 * The nesting stack: containers, their iterators and the values being read.
	 */
	private final List<Object> stack = new ArrayList<Object>();

	/**
	 * The root element starts as the only entry, and the first peek reports its kind.
	 */
	public JsonTreeReader(JsonElement cache)
	{
		super(THROWING_READER);
		stack.add(cache);
	}

	/**
	 * 开始数组
	 */
	@Override
	public void beginArray()
	{
		// The array stays under its iterator, which is how peek knows the iteration belongs to an
		// array.
		expect(JsonToken.BEGIN_ARRAY);
		JsonArray array = (JsonArray) peekStack();
		stack.add(array.iterator());
	}

	/**
	 * 结束数组
	 */
	@Override
	public void endArray()
	{
		// expect only passes once the iterator is exhausted. After both pops, the parent's
		// iterator, or nothing, is on top.
		expect(JsonToken.END_ARRAY);
		popStack(); // empty array iterator
		popStack(); // outer array
	}

	@Override
	public void beginObject()
	{
		expect(JsonToken.BEGIN_OBJECT);
		JsonObject object = (JsonObject) peekStack();
		stack.add(object.entrySet().iterator());
	}

	@Override
	public void endObject()
	{
		expect(JsonToken.END_OBJECT);
		popStack(); // empty object entrySet iterator
		popStack(); // outer object
	}

	@Override
	public boolean hasNext()
	{
		JsonToken token = peek();
		return token != JsonToken.END_OBJECT && token != JsonToken.END_ARRAY;
	}

	@Override
	public JsonToken peek()
	{
		if (stack.isEmpty())
			return JsonToken.END_DOCUMENT;
		Object o = peekStack();
		if (o instanceof Iterator)
		{
			// For an object with entries left, NAME is reported without advancing, because
			// nextName advances. For an array, the next element is pushed and its own kind
			// reported. For [1,2], peek pushes 1 (NUMBER), nextInt pops it, and the next peek
			// pushes 2.
			boolean isObject = stack.get(stack.size() - 2) instanceof JsonObject;
			Iterator<?> iterator = (Iterator<?>) o;
			if (iterator.hasNext())
			{
				if (isObject)
				{
					return JsonToken.NAME;
				}
				else
				{
					stack.add(iterator.next());
					return peek();
				}
			}
			else
			{
				return isObject ? JsonToken.END_OBJECT : JsonToken.END_ARRAY;
			}
		}
		else if (o instanceof JsonObject)
		{
			return JsonToken.BEGIN_OBJECT;
		}
		else if (o instanceof JsonArray)
		{
			return JsonToken.BEGIN_ARRAY;
		}
		else if (o instanceof JsonPrimitive)
		{
			JsonPrimitive element = (JsonPrimitive) o;
			if (element.isString())
			{
				return JsonToken.STRING;
			}
			else if (element.isBoolean())
			{
				return JsonToken.BOOLEAN;
			}
			else if (element.isNumber())
			{
				return JsonToken.NUMBER;
			}
			else
			{
				throw new AssertionError();
			}
		}
		else if (o instanceof JsonNull)
		{
			return JsonToken.NULL;
		}
		else if (o == CLOSED)
		{
			throw new IllegalStateException("JsonReader is closed");
		}
		else
		{
			throw new AssertionError();
		}
	}

	private Object peekStack()
	{
		return stack.get(stack.size() - 1);
	}

	private Object popStack()
	{
		return stack.remove(stack.size() - 1);
	}

	private void expect(JsonToken expected)
	{
		// The second peek in the message gives the same token, because the first peek already
		// pushed any pending array element.
		if (peek() != expected)
		{
			throw new IllegalStateException("Expected " + expected + " but was "
					+ peek());
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public String nextName()
	{
		expect(JsonToken.NAME);
		// Advances the entry iterator and pushes the value, so the next call reads that value and
		// leaves the iterator on top.
		Iterator<Map.Entry<String, Object>> i = (Iterator<Map.Entry<String, Object>>) peekStack();
		Map.Entry<String, Object> entry = i.next();
		stack.add(entry.getValue());
		return entry.getKey();
	}

	@Override
	public String nextString()
	{
		JsonToken peeked = peek();
		// A NUMBER is also accepted, and its text comes from asString.
		if (peeked != JsonToken.STRING && peeked != JsonToken.NUMBER)
		{
			throw new IllegalStateException("Expected " + JsonToken.STRING
					+ " but was " + peeked);
		}
		return ((JsonPrimitive) popStack()).asString();
	}

	@Override
	public boolean nextBoolean()
	{
		expect(JsonToken.BOOLEAN);
		return ((JsonPrimitive) popStack()).asBoolean();
	}

	@Override
	public void nextNull()
	{
		expect(JsonToken.NULL);
		popStack();
	}

	@Override
	public double nextDouble()
	{
		JsonToken peeked = peek();
		if (peeked != JsonToken.NUMBER && peeked != JsonToken.STRING)
		{
			throw new IllegalStateException("Expected " + JsonToken.NUMBER
					+ " but was " + peeked);
		}
		// The value is only peeked before the NaN and infinity check. A rejected value therefore
		// stays on the stack, and lenient mode lets such values through.
		double result = ((JsonPrimitive) peekStack()).asDouble();
		if (!isLenient() && (Double.isNaN(result) || Double.isInfinite(result)))
		{
			throw new NumberFormatException("JSON forbids NaN and infinities: "
					+ result);
		}
		popStack();
		return result;
	}

	@Override
	public long nextLong()
	{
		JsonToken peeked = peek();
		if (peeked != JsonToken.NUMBER && peeked != JsonToken.STRING)
		{
			throw new IllegalStateException("Expected " + JsonToken.NUMBER
					+ " but was " + peeked);
		}
		long result = ((JsonPrimitive) peekStack()).asLong();
		popStack();
		return result;
	}

	@Override
	public int nextInt()
	{
		JsonToken peeked = peek();
		if (peeked != JsonToken.NUMBER && peeked != JsonToken.STRING)
		{
			throw new IllegalStateException("Expected " + JsonToken.NUMBER
					+ " but was " + peeked);
		}
		int result = ((JsonPrimitive) peekStack()).asInt();
		popStack();
		return result;
	}

	@Override
	public void close()
	{
		stack.clear();
		stack.add(CLOSED);
	}

	@Override
	public void skipValue()
	{
		// At a NAME, only the name is consumed and its value is left on top to be read or skipped
		// next. Otherwise the top entry is popped whole, such as a scalar or a container not yet
		// begun.
		if (peek() == JsonToken.NAME)
		{
			nextName();
		}
		else
		{
			popStack();
		}
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName();
	}

	/**
	 * 把当前名称作为字符串值压入栈
	 */
	public void promoteNameToValue()
	{
		// The value is pushed first and the key above it as a string primitive. A map key is then
		// read before its value: for {"a": true}, nextString gives "a", then nextBoolean gives
		// true.
		expect(JsonToken.NAME);
		@SuppressWarnings("unchecked")
		Iterator<Map.Entry<String, Object>> i = (Iterator<Map.Entry<String, Object>>) peekStack();
		Map.Entry<String, Object> entry = i.next();
		stack.add(entry.getValue());
		stack.add(new JsonPrimitive(entry.getKey()));
	}
}
