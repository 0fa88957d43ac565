/*
 * Gson factory that builds adapters from a type's JsonAdapter annotation. create checks the raw
 * class for the annotation, and createAdapter instantiates the annotated class through the
 * ConstructorConstructor. That instance is either used directly as the adapter or, when it is a
 * factory, asked to create one for the requested type.
 */
package app.crawler;

import com.google.gson.Gson;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

public final class AnnotationAdapterFactory implements TypeAdapterFactory {
    private final ConstructorConstructor constructors;

    public AnnotationAdapterFactory(ConstructorConstructor constructors){
        this.constructors = constructors;
    }

    @Override
    public <T> JsonTypeAdapter<T> create(Gson codec, TypeToken<T> type) {
        // A null result means this factory does not handle the type; only types whose raw class
        // carries a JsonAdapter annotation get an adapter.
        JsonAdapter annotation = type.getRawType().getAnnotation(JsonAdapter.class);
        if(annotation == null) {
            return null;
        }else {
            return (JsonTypeAdapter<T>)createAdapter(this.constructors, codec, type, annotation);
        }
    }

    static JsonTypeAdapter<?> createAdapter(ConstructorConstructor provider, Gson codec, TypeToken<?> type, JsonAdapter annotation) {
        Class c = annotation.type();
        Object adapter;
        // When the annotated class is itself an adapter, a new instance is constructed on each
        // call and is not specialised to the requested type.
        if(JsonTypeAdapter.class.isAssignableFrom(c)) {
            adapter = (JsonTypeAdapter)provider.get(TypeToken.get(c)).construct();
        }else {
            if(!TypeAdapterFactory.class.isAssignableFrom(c)) {
                throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
            }

            // A factory's create may return null for a type it declines, and that null is passed
            // back unchanged.
            adapter = ((TypeAdapterFactory)provider.get(TypeToken.get(c)).construct()).create(codec, type);
        }

        return (JsonTypeAdapter)adapter;
    }
}
