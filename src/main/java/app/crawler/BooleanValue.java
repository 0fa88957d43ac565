package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

public class BooleanValue extends TypeResolver {
    int value;

    public BooleanValue(int i, TypeRegistry pool) {
        super('Z', pool);
        this.value = i;
    }

    public BooleanValue(boolean value, TypeRegistry pool) {
        super('Z', pool);
        this.setValue(value);
    }

    public BooleanValue(TypeRegistry pool) {
        super('Z', pool);
        this.setValue(false);
    }

    @Override
    Object resolveMethod(ClassLoader classLoader, TypeDescriptor typeLoader, Method method) {
        return new Boolean(this.getValue());
    }

    @Override
    Class resolveClass(ClassLoader classLoader) {
        Class clz = boolean.class;
        return clz;
    }

    public boolean getValue() {
        return constantPool.getInt(this.value) != 0;
    }

    public void setValue(boolean value) {
        this.value = constantPool.addInt(value ? 1 : 0);
    }

    @Override
    public String toString() {
        return this.getValue() ? "true" : "false";
    }

    @Override
    public void writeTo(OutputSink output) throws IOException {
        output.writeBoolean(this.getValue());
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitProxyEntry(this);
    }
}
