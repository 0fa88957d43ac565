package app.crawler;

import java.util.HashMap;

public class SerializerRegistry extends SerializerFactory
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
    public void registerDeserializer(Class class1, Deserializer2 deserializer)
    {
        deserializers.put(class1, deserializer);
    }

    public void registerSerializer(Class class1, Serializer2 serializer)
    {
        serializers.put(class1, serializer);
    }

    /**
     * Lookup is by exact class, so subclasses and interfaces do not match.
     */
    @Override
    public Deserializer2 getDeserializer(Class class1)
    {
        return (Deserializer2)deserializers.get(class1);
    }

    @Override
    public Serializer2 getSerializer(Class class1)
    {
        return (Serializer2)serializers.get(class1);
    }
}
