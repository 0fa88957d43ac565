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
    Object resolveValue(ClassLoader classLoader, TypeLoader typeLoader, Method method) {
        return new Boolean(this.getValue());
    }

    @Override
    Class getType(ClassLoader classLoader) {
        Class clz = boolean.class;
        return clz;
    }

    public boolean getValue() {
        return BoolCodec.decode(this.value) != 0;
    }

    public void setValue(boolean value) {
        this.value = BoolCodec.encode(value ? 1 : 0);
    }

    @Override
    public String toString() {
        return this.getValue() ? "true" : "false";
    }

    @Override
    public void write(OutputSink output) throws IOException {
        output.writeBoolean(this.getValue());
    }

    @Override
    public void accept(Visitor visitor) {
        visitor.visitBoolean(this);
    }
}
