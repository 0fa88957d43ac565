package app.crawler;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Element adapter that writes each value with the adapter of its runtime class when that class is
 * more specific than the declared type, unless that would only trade a custom adapter for a
 * reflective one.
 */
final class ElementAdapter<T> extends JsonTypeAdapter<T> {
    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type type;

    ElementAdapter(Gson context, TypeAdapter<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T readValue(JsonReader in) throws IOException {
        // Reading always uses the delegate, because the runtime type is known only when writing.
        return delegate.read(in);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void writeValue(JsonWriter out, T value) throws IOException {
        TypeAdapter chosen = delegate;
        // Only a non-null value whose declared type is Object, a type variable or a class other
        // than its runtime class is reconsidered; parameterized types keep the delegate.
        if (value != null && (type == Object.class || type instanceof TypeVariable<?> || type instanceof Class<?>)
                && value.getClass() != type) {
            TypeAdapter runtime = context.getAdapter(TypeToken.get(value.getClass()));
            // A reflective runtime adapter replaces the delegate only when the delegate is
            // reflective too, so a custom adapter for the declared type is kept.
            if (!(runtime instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                chosen = runtime;
            }
        }
        chosen.write(out, value);
    }
}
