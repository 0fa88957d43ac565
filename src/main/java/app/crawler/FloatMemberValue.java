/*
 * Represents a float annotation element by the constant-pool index of its value, tagged 'F';
 * reading, toString and writing each look the float up through that index.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

public class FloatMemberValue extends MemberValue {

    /**
     * Index into constantPool; every getValue call reads the float afresh from this entry.
     */
    int valueIndex;

    public FloatMemberValue(final int valueIndex, final ConstantPool cp) {
        super('F', cp);
        this.valueIndex = valueIndex;
    }

    public FloatMemberValue(final float value, final ConstantPool cp) {
        super('F', cp);
        setValue(value);
    }

    public FloatMemberValue(final ConstantPool cp) {
        super('F', cp);
        setValue(0.0F);
    }

    @Override
    Object toJavaValue(final ClassLoader loader, final TypePool typePool,
        final Method method) {
        return new Float(getValue());
    }

    @Override
    Class resolveClass(final ClassLoader loader) {
        return float.class;
    }

    public float getValue() {
        return constantPool.getFloat(valueIndex);
    }

    public void setValue(final float value) {
        // Adds the float to the pool and points valueIndex at the returned entry, so the previous
        // entry is no longer referenced by this object.
        valueIndex = constantPool.addFloat(value);
    }

    @Override
    public String toString() {
        return Float.toString(getValue());
    }

    @Override
    public void writeTo(final AnnotationsWriter out) throws IOException {
        out.constValueIndex(getValue());
    }

    @Override
    public void accept(final MemberValueVisitor visitor) {
        visitor.visitFloatMemberValue(this);
    }

}
