package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * A short member value of an annotation; the pool keeps it as a CONSTANT_Integer.
 */
public class ShortMemberValue extends MemberValue {

    int valueIndex;

    public ShortMemberValue(ConstantPool cp) {
        // 'S' is the class-file element tag for a short value.
        super('S', cp);
        // The pool has no short constant, so the value is stored as an int, and a new member
        // starts at 0.
        valueIndex = cp.addInt(0);
    }

    public short getValue() {
        // The cast keeps only the low 16 bits of the pooled int, so 65537 reads back as 1.
        return (short) constantPool.getInt(valueIndex);
    }

    @Override
    Object toJavaValue(ClassLoader loader, TypePool typePool, Method method) {
        return Short.valueOf(getValue());
    }

    @Override
    Class resolveClass(ClassLoader loader) {
        return short.class;
    }

    @Override
    public String toString() {
        return Short.toString(getValue());
    }

    @Override
    public void writeTo(AnnotationsWriter sink) throws IOException {
        sink.constValueIndex(getValue());
    }

    @Override
    public void accept(MemberValueVisitor visitor) {
        visitor.visitShortMemberValue(this);
    }
}
