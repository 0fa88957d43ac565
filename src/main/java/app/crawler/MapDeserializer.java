/*
 * Builds Map objects from an ObjectReader, either from key/value pairs up to an end marker
 * (readMap) or from one value per known key name (readArray). The constructor fixes the map class:
 * null means HashMap, the Map and SortedMap interfaces become HashMap and TreeMap at read time,
 * and any other class is created through its public no-argument constructor.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class MapDeserializer
	extends AbstractMapDeserializer
{
	private Class<?> mapType;

	private Constructor<?> mapConstructor;

	public MapDeserializer(Class<?> type)
	{
		if (type == null)
			type = HashMap.class;

		mapType = type;

		Constructor[] constructors = type.getConstructors();

		for (int i = 0; i < constructors.length; i++)
		{
			if (constructors[i].getParameterTypes().length == 0)
				mapConstructor = constructors[i];
		}

		// A class with no public no-argument constructor, such as an interface, falls back to
		// HashMap's constructor. SortedMap therefore gets HashMap here, yet still reads as a
		// TreeMap because readMap tests for it first.
		if (mapConstructor == null)
		{
			try
			{
				mapConstructor = HashMap.class.getConstructor();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	@Override
	public Class<?> getType()
	{
		if (mapType != null)
			return mapType;
		else
			return HashMap.class;
	}

	/**
	 * Reads key/value pairs until the end marker is reached.
	 */
	@Override
	public Object readMap(ObjectReader in)
		throws IOException
	{
		Map<Object, Object> map;

		if (mapType == null)
			map = (Map<Object, Object>) new HashMap();
		else if (mapType.equals(Map.class))
			map = (Map<Object, Object>) new HashMap();
		else if (mapType.equals(SortedMap.class))
			map = (Map<Object, Object>) new TreeMap();
		else
		{
			try
			{
				map = (Map<Object, Object>) mapConstructor.newInstance();
			}
			catch (Exception e)
			{
				throw new NestedIOException(e);
			}
		}

		// The map is registered before any entry is read, so it takes its reference slot ahead of
		// the objects nested inside it.
		in.addRef(map);

		while (! in.isEnd())
		{
			Object key = in.readObject();
			Object value = in.readObject();

			map.put(key, value);
		}

		// Consumes the end marker that stopped the loop.
		in.readEnd();

		return map;
	}

	/**
	 * Reads one value for each of the given key names.
	 */
	@Override
	public Object readArray(ObjectReader in, Object[] keys)
		throws IOException
	{
		// keys must really be a String[]. Exactly keys.length values are read, in key order, and
		// unlike readMap no end marker is consumed.
		String[] keyNames = (String[]) keys;
		Map<Object, Object> map = (Map) newMap();

		in.addRef(map);

		for (int i = 0; i < keyNames.length; i++)
		{
			Object key = keyNames[i];
			Object value = in.readObject();

			map.put(key, value);
		}

		return map;
	}

	private Map newMap()
		throws NestedIOException
	{
		if (mapType == null)
			return new HashMap();
		else if (mapType.equals(Map.class))
			return new HashMap();
		else if (mapType.equals(SortedMap.class))
			return new TreeMap();
		else
		{
			try
			{
				return (Map) mapConstructor.newInstance();
			}
			catch (Exception e)
			{
				throw new NestedIOException(e);
			}
		}
	}
}
