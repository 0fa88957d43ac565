package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * A Class member value of an annotation: the pool keeps the class's descriptor as a UTF-8 entry.
 */
public class ClassMemberValue extends MemberValue {

    int valueIndex;

    public ClassMemberValue(ConstantPool cp) {
        super('c', cp);
        // A new value starts out as the descriptor of java.lang.Class itself.
        valueIndex = cp.addUtf8("Ljava/lang/Class;");
    }

    public String getValue() {
        return NameCodec.fromDescriptor(constantPool.getUtf8(valueIndex));
    }

    @Override
    Object toJavaValue(ClassLoader loader, TypePool typePool, Method method) throws ClassNotFoundException {
        return loadClass(loader, getValue());
    }

    @Override
    Class resolveClass(ClassLoader loader) throws ClassNotFoundException {
        // Whatever class the value names, the member's own type is always java.lang.Class.
        return loadClass(loader, "java.lang.Class");
    }

    @Override
    public String toString() {
        return getValue() + ".class";
    }

    @Override
    public void writeTo(AnnotationsWriter sink) throws IOException {
        // The sink receives the descriptor text, not this pool's index.
        sink.classInfoIndex(constantPool.getUtf8(valueIndex));
    }

    @Override
    public void accept(MemberValueVisitor visitor) {
        visitor.visitClassMemberValue(this);
    }
}
