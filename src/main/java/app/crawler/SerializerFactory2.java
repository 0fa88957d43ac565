package app.crawler;

/**
 * Factory for serializers and deserializers of classes.
 */
public class SerializerFactory2 extends WriterState {

    /**
     * Returns the serializer for a class.
     *
     * @param cl the class of the object that needs to be serialized.
     * @return a serializer object for the serialization.
     */
    @Override
    protected Deserializer2 serializerFor(Class cl) {
        // The serializer for a class is built with this factory, so nested fields resolve through
        // the same factory.
        return new ObjectDeserializer(cl, getSerializerFactory());
    }

    /**
     * Returns the deserializer for a class.
     *
     * @param cl the class of the object that needs to be deserialized.
     * @return a deserializer object for the serialization.
     */
    @Override
    protected Serializer2 deserializerFor(Class cl) {
        // Provides the deserializer for the class; each call builds a new instance.
        return new ClassSerializer(cl);
    }

}
