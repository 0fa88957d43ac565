package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * A byte member value of an annotation; the pool keeps it as a CONSTANT_Integer.
 */
public class ByteMemberValue extends MemberValue {

    int valueIndex;

    public ByteMemberValue(ConstantPool cp) {
        // 'B' is the class-file element-value tag for byte.
        super('B', cp);
        // A new value is 0, added to the pool as an int constant.
        valueIndex = cp.addInt(0);
    }

    public byte getValue() {
        // The cast keeps only the low eight bits of the stored int, so 300 reads as 44 and 200 as
        // -56.
        return (byte) constantPool.getInt(valueIndex);
    }

    @Override
    Object toJavaValue(ClassLoader loader, TypePool typePool, Method method) {
        return Byte.valueOf(getValue());
    }

    @Override
    Class resolveClass(ClassLoader loader) {
        return byte.class;
    }

    @Override
    public String toString() {
        return Byte.toString(getValue());
    }

    @Override
    public void writeTo(AnnotationsWriter sink) throws IOException {
        sink.constValueIndex(getValue());
    }

    @Override
    public void accept(MemberValueVisitor visitor) {
        visitor.visitByteMemberValue(this);
    }
}
