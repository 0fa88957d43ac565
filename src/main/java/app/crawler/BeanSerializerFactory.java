package app.crawler;

import com.caucho.hessian.io.Deserializer;
import com.caucho.hessian.io.JavaDeserializer;

/**
 * Factory for serializers and deserializers of classes.
 */
public class BeanSerializerFactory extends BinarySerializerFactory {

    /**
     * Returns the serializer for a class.
     *
     * @param cl the class of the object that needs to be serialized.
     * @return a serializer object for the serialization.
     */
    @Override
    protected ValueSerializer getDefaultSerializer(Class cl) {
        // The bean serializer is built with this factory's class loader.
        return new BeanSerializer(cl, getClassLoader());
    }

    /**
     * Returns the deserializer for a class.
     *
     * @param cl the class of the object that needs to be deserialized.
     * @return a deserializer object for the serialization.
     */
    @Override
    protected Deserializer getDefaultDeserializer(Class cl) {
        // Provides the deserializer for the class; each call builds a new instance.
        return new JavaDeserializer(cl, getFieldDeserializerFactory());
    }

}
