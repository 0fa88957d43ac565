package app.crawler;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * An array member value of an annotation: the element type and the elements, none when created.
 */
public class ArrayMemberValue extends MemberValue {

    MemberValue type;
    /**
     * With no elements, a new value writes a count of 0 and prints "{}".
     */
    MemberValue[] values = new MemberValue[0];

    public ArrayMemberValue(MemberValue type, ConstantPool cp) {
        // '[' is the member value tag for an array.
        super('[', cp);
        this.type = type;
    }

    @Override
    Object toJavaValue(ClassLoader loader, TypePool typePool, Method method) throws ClassNotFoundException {
        // The array's component class comes from type. Each element is converted in order into its
        // slot.
        Object a = Array.newInstance(type.resolveClass(loader), values.length);
        for (int i = 0; i < values.length; i++)
            Array.set(a, i, values[i].toJavaValue(loader, typePool, method));
        return a;
    }

    @Override
    Class resolveClass(ClassLoader loader) throws ClassNotFoundException {
        // A zero-length array is created only to obtain its class; for example, a String element
        // type gives String[].
        return Array.newInstance(type.resolveClass(loader), 0).getClass();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (int i = 0; i < values.length; i++)
            sb.append(i == 0 ? "" : ", ").append(values[i]);
        return sb.append("}").toString();
    }

    @Override
    public void writeTo(AnnotationsWriter sink) throws IOException {
        sink.arrayValue(values.length);
        for (int i = 0; i < values.length; i++)
            values[i].writeTo(sink);
    }

    @Override
    public void accept(MemberValueVisitor visitor) {
        visitor.visitArrayMemberValue(this);
    }
}
