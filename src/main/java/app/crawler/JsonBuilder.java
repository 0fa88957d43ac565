package app.crawler;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each setter returns this for chaining. create() copies the lists, so it can run repeatedly with
 * the same result.
 */
public final class JsonBuilder {

    private Excluder excluder = Excluder.DEFAULT;
    private ValueStyle fieldNamingPolicy = ValueStyle.DEFAULT;
    private NameMapperFactory fieldNameMapper = NameMapper.IDENTITY;
    /**
     * Keyed by exact type; registering a second creator for the same type replaces the first.
     */
    private final Map<Type, TypeResolver2<?>> instanceCreators = new HashMap<Type, TypeResolver2<?>>();
    private final List<ProxyFactory> factories = new ArrayList<ProxyFactory>();
    private final List<ProxyFactory> hierarchyFactories = new ArrayList<ProxyFactory>();
    private boolean serializeNulls = false;
    private String datePattern;
    /**
     * Style value 2 means unset: no style-based date adapter is added while either style is 2.
     */
    private int dateStyle = 2;
    private int timeStyle = 2;
    private boolean complexMapKeySerialization = false;
    private boolean prettyPrinting = false;
    private boolean escapeHtmlChars = true;
    private boolean exposeOnly = false;
    private boolean lenient = false;

    public JsonBuilder setVersion(double ignoreVersionsAfter) {
        this.excluder = this.excluder.withVersion(ignoreVersionsAfter);
        return this;
    }

    public JsonBuilder excludeModifiers(int... modifiers) {
        this.excluder = this.excluder.withModifiers(modifiers);
        return this;
    }

    public JsonBuilder setLenient() {
        this.lenient = true;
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

    public JsonBuilder setFieldNamingPolicy(ValueStyle namingConvention) {
        this.fieldNamingPolicy = namingConvention;
        return this;
    }

    public JsonBuilder setFieldNameMapper(NameMapper fieldNameMapper) {
        this.fieldNameMapper = fieldNameMapper;
        return this;
    }

    public JsonBuilder setFieldNameMapperFactory(NameMapperFactory fieldNameMapperFactory) {
        // Both mapper setters write the same field, so the last call wins.
        this.fieldNameMapper = fieldNameMapperFactory;
        return this;
    }

    public JsonBuilder addExclusionStrategies(FieldExclusionStrategy... strategies) {
        // Both flags are true here, while the single-direction methods below set only one.
        for (FieldExclusionStrategy strategy : strategies) {
            this.excluder = this.excluder.withExclusionStrategy(strategy, true, true);
        }

        return this;
    }

    public JsonBuilder addDeserializationExclusionStrategy(FieldExclusionStrategy strategy) {
        this.excluder = this.excluder.withExclusionStrategy(strategy, true, false);
        return this;
    }

    public JsonBuilder addSerializationExclusionStrategy(FieldExclusionStrategy strategy) {
        this.excluder = this.excluder.withExclusionStrategy(strategy, false, true);
        return this;
    }

    public JsonBuilder setExposeOnly() {
        this.exposeOnly = true;
        return this;
    }

    public JsonBuilder disableEscapeHtml() {
        this.escapeHtmlChars = false;
        return this;
    }

    /**
     * A null or blank pattern falls back to the date and time styles.
     */
    public JsonBuilder setDateFormat(String pattern) {
        this.datePattern = pattern;
        return this;
    }

    /**
     * Clearing the pattern matters because a non-blank pattern takes precedence over styles.
     */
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
        // Only these four kinds are accepted. An object implementing several is registered once
        // for each matching kind.
        Preconditions.checkArgument(typeAdapter instanceof ValueConverter || typeAdapter instanceof JsonDeserializer || typeAdapter instanceof TypeResolver2 || typeAdapter instanceof ValueAdapter2);
        if (typeAdapter instanceof TypeResolver2) {
            this.instanceCreators.put(type, (TypeResolver2) typeAdapter);
        }

        if (typeAdapter instanceof ValueConverter || typeAdapter instanceof JsonDeserializer) {
            TypeToken typeToken = TypeToken.get(type);
            this.factories.add(DelegatingTypeAdapter.newExactFactory(typeToken, typeAdapter));
        }

        if (typeAdapter instanceof ValueAdapter2) {
            this.factories.add(TypeAdapterProviders.newValueFactory(TypeToken.get(type), (ValueAdapter2) typeAdapter));
        }

        return this;
    }

    public JsonBuilder registerTypeAdapterFactory(ProxyFactory factory) {
        this.factories.add(factory);
        return this;
    }

    public JsonBuilder registerTypeHierarchyAdapter(Class<?> baseType, Object typeAdapter) {
        Preconditions.checkArgument(typeAdapter instanceof JsonDeserializer || typeAdapter instanceof ValueConverter || typeAdapter instanceof ValueAdapter2);
        if (typeAdapter instanceof JsonDeserializer || typeAdapter instanceof ValueConverter) {
            // Inserted at index 0, so the latest hierarchy adapter comes first in
            // hierarchyFactories.
            this.hierarchyFactories.add(0, DelegatingTypeAdapter.newSubtypeFactory(baseType, typeAdapter));
        }

        if (typeAdapter instanceof ValueAdapter2) {
            // This goes into factories rather than hierarchyFactories, so after create() it sits
            // ahead of every hierarchy factory.
            this.factories.add(TypeAdapterProviders.newHierarchyFactory(baseType, (ValueAdapter2) typeAdapter));
        }

        return this;
    }

    public JsonBuilder lenient() {
        this.prettyPrinting = true;
        return this;
    }

    public JsonCodec create() {
        List<ProxyFactory> factories = new ArrayList<ProxyFactory>();
        factories.addAll(this.factories);
        // The reversal puts the last registered factory first; hierarchy factories and date
        // adapters follow. Registering A then B yields [B, A, hierarchy..., date...].
        Collections.reverse(factories);
        factories.addAll(this.hierarchyFactories);
        this.addDateAdapters(this.datePattern, this.dateStyle, this.timeStyle, factories);
        return new JsonCodec(this.excluder, this.fieldNameMapper, this.instanceCreators, this.serializeNulls, this.complexMapKeySerialization, this.lenient, this.escapeHtmlChars, this.exposeOnly, this.prettyPrinting, this.fieldNamingPolicy, factories);
    }

    private void addDateAdapters(String datePattern, int dateStyle, int timeStyle, List<ProxyFactory> factories) {
        DateFormatConfig dateTypeAdapter = null;
        // A pattern made only of whitespace counts as no pattern.
        if (datePattern != null && !"".equals(datePattern.trim())) {
            dateTypeAdapter = new DateFormatConfig(datePattern);
        } else {
            if (dateStyle == 2 || timeStyle == 2) {
                return;
            }

            dateTypeAdapter = new DateFormatConfig(dateStyle, timeStyle);
        }

        // One adapter instance serves Date, Timestamp and java.sql.Date.
        factories.add(DelegatingTypeAdapter.newFactory(TypeToken.get(Date.class), dateTypeAdapter));
        factories.add(DelegatingTypeAdapter.newFactory(TypeToken.get(Timestamp.class), dateTypeAdapter));
        factories.add(DelegatingTypeAdapter.newFactory(TypeToken.get(java.sql.Date.class), dateTypeAdapter));
    }
}
