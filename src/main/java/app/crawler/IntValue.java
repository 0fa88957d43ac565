package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * An int member value of an annotation.
 */
public class IntValue extends TypeResolver {

    int valueIndex;

    public IntValue(TypeRegistry cp) {
        super('I', cp);
        valueIndex = cp.addInt(0);
    }

    public int getValue() {
        return constantPool.getInt(valueIndex);
    }

    @Override
    Object resolveMethod(ClassLoader loader, TypeDescriptor desc, Method method) {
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
    public void writeTo(OutputSink sink) throws IOException {
        sink.writeInt(getValue());
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitDataFilter(this);
    }
}
