/*
 * Stores a char annotation member as an integer constant in the shared pool. The value is held
 * only as that pool index: the setter adds the constant and the getter narrows the stored int back
 * to char. toJavaValue and resolveClass map it to a boxed Character and the primitive char type.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

/**
 * Represents a java.lang.Character value.
 * 
 */
public class CharMemberValue extends MemberValue {

    /**
     * Pool index of the integer constant, not the character itself.
     */
    int valueIndex;

    public CharMemberValue(final int valueIndex, final ConstantPool cp) {
        super('C', cp);
        this.valueIndex = valueIndex;
    }

    public CharMemberValue(final char value, final ConstantPool cp) {
        super('C', cp);
        setCharValue(value);
    }

    /**
     * Constructs an instance with value &#92;u0000
     */
    public CharMemberValue(final ConstantPool cp) {
        super('C', cp);
        setCharValue('\0');
    }

    Object toJavaValue(final ClassLoader cl, final TypePool typePool,
                         final Method method) {
        return new Character(getCharValue());
    }

    Class resolveClass(final ClassLoader cl) {
        return char.class;
    }

    public char getCharValue() {
        // The pool stores chars as ints, so the cast recovers the original code unit, such as 65
        // back to 'A'.
        return (char) constantPool.getInt(valueIndex);
    }

    public void setCharValue(final char value) {
        // Each call adds a pool constant and moves the index to it.
        valueIndex = constantPool.addInt(value);
    }

    public String toString() {
        return Character.toString(getCharValue());
    }

    public void writeTo(final AnnotationsWriter sink) throws IOException {
        sink.constValueIndex(getCharValue());
    }

    public void accept(MemberValueVisitor visitor) {
        visitor.visitCharMemberValue(this);
    }
}
