package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * An int member value of an annotation.
 */
public class IntegerMemberValue extends MemberValue {

    int valueIndex;

    public IntegerMemberValue(ConstantPool cp) {
        super('I', cp);
        // A new value starts as 0 in the constant pool, and valueIndex points at that entry.
        valueIndex = cp.addInt(0);
    }

    /**
     * The value is read from the pool each time, so it always follows the entry at valueIndex.
     */
    public int getValue() {
        return constantPool.getInt(valueIndex);
    }

    @Override
    Object toJavaValue(ClassLoader loader, TypePool typePool, Method method) {
        return Integer.valueOf(getValue());
    }

    @Override
    Class resolveClass(ClassLoader loader) {
        return int.class;
    }

    @Override
    public String toString() {
        return Integer.toString(getValue());
    }

    @Override
    public void writeTo(AnnotationsWriter sink) throws IOException {
        // Passes the int value itself, not valueIndex, to the writer.
        sink.constValueIndex(getValue());
    }

    @Override
    public void accept(MemberValueVisitor visitor) {
        visitor.visitIntegerMemberValue(this);
    }
}
