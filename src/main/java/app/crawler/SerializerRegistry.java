/*
 * Serves Hessian serializers and deserializers from two lookup tables keyed by class, which the
 * register methods fill.
 */
package app.crawler;

import java.util.HashMap;

import com.caucho.hessian.io.AbstractSerializerFactory;
import com.caucho.hessian.io.Deserializer;
import com.caucho.hessian.io.Serializer;

public class SerializerRegistry extends AbstractSerializerFactory
{
    private HashMap deserializers;
    private HashMap serializers;

    public SerializerRegistry()
    {
        deserializers = new HashMap();
        serializers = new HashMap();
    }

    public void registerDeserializer(Class valueClass, Deserializer deserializer)
    {
        deserializers.put(valueClass, deserializer);
    }

    public void registerSerializer(Class valueClass, Serializer serializer)
    {
        serializers.put(valueClass, serializer);
    }

    @Override
    public Deserializer getDeserializer(Class valueClass)
    {
        // Lookup is by exact class with no superclass or interface fallback, so an unregistered
        // class gives null; registering a class again replaces its entry.
        return (Deserializer)deserializers.get(valueClass);
    }

    @Override
    public Serializer getSerializer(Class valueClass)
    {
        return (Serializer)serializers.get(valueClass);
    }
}
