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

    /**
     * Registering the same class again replaces the earlier entry; unknown classes look up as
     * null.
     */
    public void registerDeserializer(Class class1, Deserializer deserializer)
    {
        deserializers.put(class1, deserializer);
    }

    public void registerSerializer(Class class1, Serializer serializer)
    {
        serializers.put(class1, serializer);
    }

    /**
     * Lookup is by exact class, so subclasses and interfaces do not match.
     */
    @Override
    public Deserializer getDeserializer(Class class1)
    {
        return (Deserializer)deserializers.get(class1);
    }

    @Override
    public Serializer getSerializer(Class class1)
    {
        return (Serializer)serializers.get(class1);
    }
}
