/*
 * A Gson TypeAdapter that wraps a user JsonSerializer, a JsonDeserializer, or both. For a side
 * with no user object, it falls through to the adapter Gson would pick after this factory. Reading
 * with a deserializer first buffers the whole value into a JsonElement tree, and writing with a
 * serializer builds a tree before streaming it out. The nested BoundFactory decides which types
 * get this adapter: an exact token, an exact-or-raw match, or any subtype of a class. TreeContext
 * lets user code parse nested trees through the same Gson instance.
 */
package app.crawler;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

final class DelegatingTypeAdapter<T> extends JsonTypeAdapter<T> {
  private final JsonSerializer<T> serializer;
  private final JsonDeserializer<T> deserializer;
  private final Gson context;
  private final TypeToken<T> typeToken;
  /**
   * This is the factory that created this adapter. Handing it to getDelegateAdapter makes Gson
   * skip it and return the next matching adapter rather than this one again.
   */
  private final TypeAdapterFactory skipFactory;
  /**
   * Resolved on first need and then cached.
   */
  private TypeAdapter<T> delegate;
  private final TreeContext treeContext = new TreeContext();

  private DelegatingTypeAdapter(JsonSerializer<T> serializer, JsonDeserializer<T> deserializer, Gson context,
      TypeToken<T> typeToken, TypeAdapterFactory skipPast) {
    this.serializer = serializer;
    this.deserializer = deserializer;
    this.context = context;
    this.typeToken = typeToken;
    this.skipFactory = skipPast;
  }

  @Override
  public T readValue(JsonReader in) throws IOException {
    // With no deserializer the value streams straight to the delegate and no tree is built.
    if (deserializer == null) {
      return getDelegate().read(in);
    }

    JsonElement value = JsonStreams.readTree(in);
    // A JSON null yields Java null without calling the deserializer.
    if (value.isNull()) {
      return null;
    }
    return deserializer.deserialize(value, typeToken.getType(), treeContext);
  }

  @Override
  public void writeValue(JsonWriter out, T value) throws IOException {
    if (serializer == null) {
      getDelegate().write(out, value);
      return;
    }

    // A null value is written as JSON null without calling the serializer.
    if (value == null) {
      out.nullValue();
      return;
    }

    JsonElement tree = serializer.convert(value, typeToken.getType(), treeContext);
    JsonStreams.writeTree(tree, out);
  }

  /* Reads nested trees with the same codec. */
  private final class TreeContext implements JsonSerializationContext, JsonDeserializationContext {
    @Override
    public <R> R read(JsonElement source, Type type) {
      // Wraps the element in a tree reader so nested values are decoded by the same Gson and its
      // registered adapters.
      return context.fromJson(new JsonTreeReader(source), type);
    }
  }

  /* Creates the delegate on demand. */
  private TypeAdapter<T> getDelegate() {
    TypeAdapter<T> delegate = this.delegate;
    return delegate != null
        ? delegate
        : (this.delegate = context.getDelegateAdapter(skipFactory, typeToken));
  }

  /** Returns a new factory that will match each type against {@code exactType}. */
  public static TypeAdapterFactory newFactory(TypeToken<?> exactType, Object typeAdapter) {
    // Only equal tokens match, so a List<String> token matches neither List<Integer> nor raw List.
    return new BoundFactory(typeAdapter, exactType, false, null);
  }

  /**
   * Returns a new factory that will match each type and its raw type against {@code
   * exactSupertype}.
   */
  public static TypeAdapterFactory newExactFactory(TypeToken<?> exactSupertype, Object typeAdapter) {
    // Raw matching is on only when the token is a plain Class. A token for List.class then also
    // matches List<String>, whose raw type is List, while a token for List<String> matches only
    // that exact type.
    final boolean allowRawMatch = exactSupertype.getType() == exactSupertype.getRawType();
    return new BoundFactory(typeAdapter, exactSupertype, allowRawMatch, null);
  }

  /** Returns a new factory that will match each type's raw type for assignability to {@code hierarchyType}. */
  public static TypeAdapterFactory newSubtypeFactory(Class<?> hierarchyType, Object typeAdapter) {
    // With exactType null, create tests assignability instead; for example, Number.class matches a
    // token for Integer.
    return new BoundFactory(typeAdapter, null, false, hierarchyType);
  }

  private static class BoundFactory implements TypeAdapterFactory {
    private final TypeToken<?> exactType;
    private final boolean matchRawType;
    private final Class<?> hierarchyType;
    private final JsonSerializer<?> boundSerializer;
    private final JsonDeserializer<?> boundDeserializer;

	private BoundFactory(Object typeAdapter, TypeToken<?> exactType, boolean matchRawType, Class<?> hierarchyType) {
		// The adapter object may fill either role or both. The check demands at least one, and a
		// missing role stays null so the adapter delegates that direction.
		boundSerializer = typeAdapter instanceof JsonSerializer ? (JsonSerializer<?>) typeAdapter : null;
		boundDeserializer = typeAdapter instanceof JsonDeserializer ? (JsonDeserializer<?>) typeAdapter : null;
		Preconditions.checkArgument(boundSerializer != null || boundDeserializer != null);
		this.exactType = exactType;
		this.matchRawType = matchRawType;
		this.hierarchyType = hierarchyType;
	}

    public <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeToken) {
      // Because && binds tighter than ||, the raw-type comparison counts only when matchRawType is
      // set.
      boolean matches = exactType != null
          ? exactType.equals(typeToken) || matchRawType && exactType.getType() == typeToken.getRawType()
          : hierarchyType.isAssignableFrom(typeToken.getRawType());
      // Returning null tells Gson this factory does not handle the type, so Gson moves on to other
      // factories. Each match builds a new adapter for that token.
      return !matches
          ? null
          : new DelegatingTypeAdapter<T>(
              (JsonSerializer) boundSerializer,
              (JsonDeserializer) boundDeserializer,
              context,
              typeToken,
              this);
    }
  }
}
