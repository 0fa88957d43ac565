package app.crawler;

import java.io.IOException;

// 以类名标记和 toString 值写出对象
public class StringValueSerializer extends ObjectSerializer
{
	
	/**
	 * Below -1 the writer gets a "value" key and the text, and the map is closed here.
	 */
	public static final ValueSerializer INSTANCE = new StringValueSerializer();

	public StringValueSerializer()
	{}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void write(Object target, ValueWriter writer) throws IOException
	{
		// A null target is written as a null value, with no class marker.
		if (target == null)
		{
			writer.writeNull();
			return;
		}

		// When addRef reports the target as already seen, nothing more is written for it.
		if (writer.addRef(target))
		{
			return;
		}
		Class<? extends Object> cls = target.getClass();
		int ref = writer.writeObjectBegin(cls.getName());
		if (ref  < -1)
		{
			writer.writeString("value");
			writer.writeString(target.toString());
			writer.writeMapEnd();
			return;
		}
		// At -1 the writer gets count 1 and a "value" key, then the marker is requested again
		// before the text is written.
		if (ref == -1)
		{
			writer.writeInt(1);
			writer.writeString("value");
			ref = writer.writeObjectBegin(cls.getName());
		}
		// For a marker of 0 or above, and after the -1 branch, only the toString text follows.
		writer.writeString(target.toString());
	}

}
