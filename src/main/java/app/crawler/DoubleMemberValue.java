package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * A double member value of an annotation.
 */
public class DoubleMemberValue extends MemberValue {

    int valueIndex;

    public DoubleMemberValue(ConstantPool cp) {
        // 'D' is the element value tag for a double in the class file annotation format.
        super('D', cp);
        // Each instance adds its own constant pool entry, starting at 0.0; getValue reads that
        // entry.
        valueIndex = cp.addDouble(0.0);
    }

    public double getValue() {
        return constantPool.getDouble(valueIndex);
    }

    @Override
    Object toJavaValue(ClassLoader loader, TypePool typePool, Method method) {
        return Double.valueOf(getValue());
    }

    @Override
    Class resolveClass(ClassLoader loader) {
        return double.class;
    }

    @Override
    public String toString() {
        return Double.toString(getValue());
    }

    @Override
    public void writeTo(AnnotationsWriter sink) throws IOException {
        sink.constValueIndex(getValue());
    }

    @Override
    public void accept(MemberValueVisitor visitor) {
        visitor.visitDoubleMemberValue(this);
    }
}
