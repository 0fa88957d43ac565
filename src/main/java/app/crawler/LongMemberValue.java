package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * A long member value of an annotation.
 */
public class LongMemberValue extends MemberValue {

    int valueIndex;

    public LongMemberValue(ConstantPool cp) {
        // 'J' is the tag that annotation element values use for long.
        super('J', cp);
        // A new value starts at 0 and is added to the pool as a long constant.
        valueIndex = cp.addLong(0L);
    }

    public long getValue() {
        return constantPool.getLong(valueIndex);
    }

    @Override
    Object toJavaValue(ClassLoader loader, TypePool typePool, Method method) {
        return Long.valueOf(getValue());
    }

    @Override
    Class resolveClass(ClassLoader loader) {
        // This resolves to the primitive long; toJavaValue boxes the value as Long.
        return long.class;
    }

    @Override
    public String toString() {
        return Long.toString(getValue());
    }

    @Override
    public void writeTo(AnnotationsWriter sink) throws IOException {
        sink.constValueIndex(getValue());
    }

    @Override
    public void accept(MemberValueVisitor visitor) {
        visitor.visitLongMemberValue(this);
    }
}
