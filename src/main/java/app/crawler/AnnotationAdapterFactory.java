package app.crawler;

public final class AnnotationAdapterFactory implements ProxyFactory {
    private final ConstructorProvider constructors;

    public AnnotationAdapterFactory(ConstructorProvider constructors){
        this.constructors = constructors;
    }

    @Override
    public <T> ValueAdapter2<T> create(JsonCodec codec, ListTypeToken<T> type) {
        // A null result means this factory does not handle the type; only types whose raw class
        // carries a ClassRef annotation get an adapter.
        ClassRef annotation = (ClassRef)type.getRawType().getAnnotation(ClassRef.class);
        if(annotation == null) {
            return null;
        }else {
            return (ValueAdapter2<T>)createAdapter(this.constructors, codec, type, annotation);
        }
    }

    static ValueAdapter2<?> createAdapter(ConstructorProvider provider, JsonCodec codec, ListTypeToken<?> type, ClassRef annotation) {
        Class c = annotation.type();
        Object adapter;
        // The annotated class is either an adapter, used as built, or a factory asked for an
        // adapter of the same type; anything else is rejected.
        if(ValueAdapter2.class.isAssignableFrom(c)) {
            adapter = (ValueAdapter2)provider.getConstructor(ListTypeToken.get(c)).construct();
        }else {
            if(!ProxyFactory.class.isAssignableFrom(c)) {
                throw new IllegalArgumentException("@JsonAdapter value must be TypeAdapter or TypeAdapterFactory reference.");
            }

            adapter = ((ProxyFactory)provider.getConstructor(ListTypeToken.get(c)).construct()).create(codec, type);
        }

        return (ValueAdapter2)adapter;
    }
}
