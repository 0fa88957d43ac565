/*
 * Thin read-only wrapper over one reflected field: it rejects null at construction and forwards
 * every query to that field, while value reads and the synthetic check are visible only inside the
 * package.
 */
package app.crawler;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Collection;

/**
 * Wrapper around <code>java.lang.reflect.Field</code>
 */
public final class FieldInfo {
    
    private final Field field;

    public FieldInfo(final Field paramField) {
        Preconditions.requireNonNull(paramField);

        field = paramField;
    }

    public Class<?> getDeclaringClass() {
        return field.getDeclaringClass();
    }

    public String getName() {
        return field.getName();
    }

    public Type getGenericType() {
        return field.getGenericType();
    }

    public Class<?> getType() {
        return field.getType();
    }

    public <T extends Annotation> T getAnnotation(final Class<T> paramClass) {
        return field.getAnnotation(paramClass);
    }

    public Collection<Annotation> getAnnotations() {
        // The returned list has a fixed size, so adding or removing entries throws.
        return Arrays.asList(field.getAnnotations());
    }

    /**
     * True when any bit of the given mask is among the field's modifiers, so a mask of
     * STATIC|FINAL matches a static field that is not final.
     */
    public boolean hasModifier(final int paramInt) {
        return (field.getModifiers() & paramInt) != 0;
    }

    Object readValue(final Object paramObject) throws IllegalAccessException {
        return field.get(paramObject);
    }

    boolean isSynthetic() {
        return field.isSynthetic();
    }
}
