/*
 * Collects JSON settings through chained setters and turns them into a Gson instance in create.
 * Exclusion settings build up in an excluder, and each change reassigns the field to a new one.
 * Adapters gather in two lists, one of exact-type factories and one of hierarchy factories. create
 * puts these in priority order and adds date adapters. newCodec then appends its own Long, array,
 * SQL-date and annotation factories, passes the flags to a GsonBuilder and injects the excluder by
 * reflection. create works on a fresh copy of the factory lists, so calling it again rebuilds from
 * the same registrations.
 */
package app.crawler;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.ReflectionAccessFilter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class JsonBuilder {

    /**
     * Starts as the library default, and every exclusion setter replaces it with the excluder
     * returned by the matching with-call. The final value is written into the GsonBuilder in
     * newCodec.
     */
    private Excluder excluder = Excluder.DEFAULT;
    private LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
    private FieldNamingStrategy fieldNameMapper = FieldNamingPolicy.IDENTITY;
    /**
     * Keyed by type, so registering a second creator for the same type replaces the first.
     */
    private final Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();
    private final List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();
    /**
     * New entries go in at index 0, so the most recently registered hierarchy adapter is checked
     * first.
     */
    private final List<TypeAdapterFactory> hierarchyFactories = new ArrayList<TypeAdapterFactory>();
    private boolean serializeNulls = false;
    /**
     * Stays null until setDateFormat. When it is set and not blank, it wins over the two styles in
     * addDateAdapters.
     */
    private String datePattern;
    /**
     * Both styles start at 2. While either one is still 2 and no pattern is set, addDateAdapters
     * adds no date adapters.
     */
    private int dateStyle = 2;
    private int timeStyle = 2;
    private boolean complexMapKeySerialization = false;
    private boolean serializeSpecialFloatingPointValues = false;
    private boolean escapeHtmlChars = true;
    private boolean prettyPrinting = false;
    private boolean generateNonExecutableJson = false;

    public JsonBuilder setVersion(double ignoreVersionsAfter) {
        this.excluder = this.excluder.withVersion(ignoreVersionsAfter);
        return this;
    }

    public JsonBuilder excludeModifiers(int... modifiers) {
        this.excluder = this.excluder.withModifiers(modifiers);
        return this;
    }

    public JsonBuilder generateNonExecutableJson() {
        this.generateNonExecutableJson = true;
        return this;
    }

    public JsonBuilder disableInnerClassSerialization() {
        this.excluder = this.excluder.disableInnerClassSerialization();
        return this;
    }

    public JsonBuilder serializeNulls() {
        this.serializeNulls = true;
        return this;
    }

    public JsonBuilder enableComplexMapKeySerialization() {
        this.complexMapKeySerialization = true;
        return this;
    }

    public JsonBuilder excludeFieldsWithoutExpose() {
        this.excluder = this.excluder.excludeFieldsWithoutExposeAnnotation();
        return this;
    }

    public JsonBuilder setLongSerializationPolicy(LongSerializationPolicy serializationPolicy) {
        this.longSerializationPolicy = serializationPolicy;
        return this;
    }

    public JsonBuilder setFieldNameMapper(FieldNamingPolicy fieldNameMapper) {
        this.fieldNameMapper = fieldNameMapper;
        return this;
    }

    public JsonBuilder setFieldNameMapperFactory(FieldNamingStrategy fieldNameMapperFactory) {
        this.fieldNameMapper = fieldNameMapperFactory;
        return this;
    }

    public JsonBuilder addExclusionStrategies(ExclusionStrategy... strategies) {
        for (ExclusionStrategy strategy : strategies) {
            // Each strategy is applied to both serialization and deserialization. An empty varargs
            // call leaves the excluder unchanged.
            this.excluder = this.excluder.withExclusionStrategy(strategy, true, true);
        }

        return this;
    }

    public JsonBuilder addDeserializationExclusionStrategy(ExclusionStrategy strategy) {
        // The flags are serialization first, then deserialization, so this strategy only skips
        // fields when reading JSON.
        this.excluder = this.excluder.withExclusionStrategy(strategy, false, true);
        return this;
    }

    public JsonBuilder addSerializationExclusionStrategy(ExclusionStrategy strategy) {
        this.excluder = this.excluder.withExclusionStrategy(strategy, true, false);
        return this;
    }

    public JsonBuilder setPrettyPrinting() {
        this.prettyPrinting = true;
        return this;
    }

    public JsonBuilder disableEscapeHtml() {
        this.escapeHtmlChars = false;
        return this;
    }

    /**
     * Leaves both styles untouched. A later blank or null pattern makes addDateAdapters fall back
     * to them.
     */
    public JsonBuilder setDateFormat(String pattern) {
        this.datePattern = pattern;
        return this;
    }

    public JsonBuilder setDateStyle(int style) {
        this.dateStyle = style;
        this.datePattern = null;
        return this;
    }

    public JsonBuilder setDateStyles(int dateStyle, int timeStyle) {
        this.dateStyle = dateStyle;
        this.timeStyle = timeStyle;
        this.datePattern = null;
        return this;
    }

    public JsonBuilder registerTypeAdapter(Type type, Object typeAdapter) {
        // The adapter must be a serializer, a deserializer, an instance creator or a
        // JsonTypeAdapter. An object that is several of these is registered once for each kind it
        // matches below.
        Preconditions.checkArgument(typeAdapter instanceof JsonSerializer || typeAdapter instanceof JsonDeserializer || typeAdapter instanceof InstanceCreator || typeAdapter instanceof JsonTypeAdapter);
        if (typeAdapter instanceof InstanceCreator) {
            this.instanceCreators.put(type, (InstanceCreator) typeAdapter);
        }

        if (typeAdapter instanceof JsonSerializer || typeAdapter instanceof JsonDeserializer) {
            TypeToken typeToken = TypeToken.get(type);
            // Serializers and deserializers are wrapped into an exact-type factory, which matches
            // only this type and not its subtypes.
            this.factories.add(DelegatingTypeAdapter.newExactFactory(typeToken, typeAdapter));
        }

        if (typeAdapter instanceof JsonTypeAdapter) {
            this.factories.add(TypeAdapters.newFactory(TypeToken.get(type), (JsonTypeAdapter) typeAdapter));
        }

        return this;
    }

    public JsonBuilder registerTypeAdapterFactory(TypeAdapterFactory factory) {
        this.factories.add(factory);
        return this;
    }

    public JsonBuilder registerTypeHierarchyAdapter(Class<?> baseType, Object typeAdapter) {
        Preconditions.checkArgument(typeAdapter instanceof JsonDeserializer || typeAdapter instanceof JsonSerializer || typeAdapter instanceof JsonTypeAdapter);
        if (typeAdapter instanceof JsonDeserializer || typeAdapter instanceof JsonSerializer) {
            // A JsonTypeAdapter given here goes into the exact list below instead, so its priority
            // follows the order of exact registrations and not the hierarchy list.
            this.hierarchyFactories.add(0, DelegatingTypeAdapter.newSubtypeFactory(baseType, typeAdapter));
        }

        if (typeAdapter instanceof JsonTypeAdapter) {
            this.factories.add(TypeAdapters.newTypeHierarchyFactory(baseType, (JsonTypeAdapter) typeAdapter));
        }

        return this;
    }

    public JsonBuilder serializeSpecialFloatingPointValues() {
        this.serializeSpecialFloatingPointValues = true;
        return this;
    }

    public Gson create() {
        // Works on a copy of the registrations so that newCodec's additions do not pile up across
        // repeated create calls.
        List<TypeAdapterFactory> factories = new ArrayList<TypeAdapterFactory>();
        factories.addAll(this.factories);
        // Reversing puts the last exact registration first. For example, adapters A then B for the
        // same type give the order B, A, so B wins.
        Collections.reverse(factories);
        // Hierarchy factories come after every exact one, so an exact adapter for a subtype takes
        // priority over a hierarchy adapter for its base type.
        factories.addAll(this.hierarchyFactories);
        // Date factories go after all registered ones, so an adapter registered for Date or
        // Timestamp still takes precedence.
        this.addDateAdapters(this.datePattern, this.dateStyle, this.timeStyle, factories);
        return newCodec(this.excluder, this.fieldNameMapper, this.instanceCreators, this.serializeNulls, this.complexMapKeySerialization, this.generateNonExecutableJson, this.escapeHtmlChars, this.prettyPrinting, this.serializeSpecialFloatingPointValues, this.longSerializationPolicy, factories);
    }

    /**
     * Builds the codec on gson: the arguments follow the order of gson's own constructor, so the
     * sixth flag asks for non-executable output, the eighth for pretty printing and the ninth for
     * NaN and infinities. The codec's own adapters follow the registered ones.
     */
    private static Gson newCodec(Excluder excluder, FieldNamingStrategy naming, Map<Type, InstanceCreator<?>> creators, boolean serializeNulls, boolean complexMapKeys, boolean nonExecutable, boolean escapeHtml, boolean pretty, boolean specialFloats, final LongSerializationPolicy longStyle, List<TypeAdapterFactory> factories) {
        GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(naming);
        Map<Type, InstanceCreator<?>> instanceCreators = new HashMap<Type, InstanceCreator<?>>();
        // Each creator is registered on the GsonBuilder and also copied into a local map. That map
        // feeds the ConstructorConstructor used by the annotation factory below.
        for (final Map.Entry<Type, InstanceCreator<?>> creator : creators.entrySet()) {
            instanceCreators.put(creator.getKey(), creator.getValue());
            builder.registerTypeAdapter(creator.getKey(), instanceCreators.get(creator.getKey()));
        }
        // Both boxed and primitive longs are written through the configured policy, so one setting
        // covers Long and long fields alike.
        JsonSerializer<Long> longs = (value, type, context) -> longStyle.createValue(value);
        factories.add(DelegatingTypeAdapter.newFactory(TypeToken.get(Long.class), longs));
        factories.add(DelegatingTypeAdapter.newFactory(TypeToken.get(long.class), longs));
        factories.add(ArrayTypeAdapter.FACTORY);
        factories.add(SqlDateTypeAdapter.FACTORY);
        // Added last, so it has the lowest priority of the factories listed here.
        factories.add(new AnnotationAdapterFactory(new ConstructorConstructor(instanceCreators, true, Collections.<ReflectionAccessFilter>emptyList())));
        // GsonBuilder puts the last registered factory first.
        for (int i = factories.size() - 1; i >= 0; i--) {
            builder.registerTypeAdapterFactory(factories.get(i));
        }
        if (serializeNulls) builder.serializeNulls();
        if (complexMapKeys) builder.enableComplexMapKeySerialization();
        if (nonExecutable) builder.generateNonExecutableJson();
        if (!escapeHtml) builder.disableHtmlEscaping();
        if (pretty) builder.setPrettyPrinting();
        if (specialFloats) builder.serializeSpecialFloatingPointValues();
        try {
            // GsonBuilder takes no excluder, so the one built here replaces its own.
            java.lang.reflect.Field field = GsonBuilder.class.getDeclaredField("excluder");
            field.setAccessible(true);
            field.set(builder, excluder);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible excluder field stops create with an unchecked exception
            // instead of returning a Gson without the exclusion settings.
            throw new IllegalStateException(e);
        }
        return builder.create();
    }

    private void addDateAdapters(String datePattern, int dateStyle, int timeStyle, List<TypeAdapterFactory> factories) {
        DefaultDateTypeAdapter dateTypeAdapter = null;
        // A pattern of only spaces counts as absent, and the styles are used instead.
        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateTypeAdapter = new DefaultDateTypeAdapter(datePattern);
        } else {
            // Example: styles 1 and 3 build a style-based adapter, but 2 with any other value
            // returns here and adds no date factories.
            if (dateStyle == 2 || timeStyle == 2) {
                return;
            }

            dateTypeAdapter = new DefaultDateTypeAdapter(dateStyle, timeStyle);
        }

        // One adapter instance serves all three date types, so Date, Timestamp and java.sql.Date
        // are formatted the same way.
        factories.add(DelegatingTypeAdapter.newFactory(TypeToken.get(Date.class), dateTypeAdapter));
        factories.add(DelegatingTypeAdapter.newFactory(TypeToken.get(Timestamp.class), dateTypeAdapter));
        factories.add(DelegatingTypeAdapter.newFactory(TypeToken.get(java.sql.Date.class), dateTypeAdapter));
    }
}
