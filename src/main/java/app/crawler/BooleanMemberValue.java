/*
 * Holds a boolean annotation member value under type tag 'Z'. It keeps only a constant-pool index
 * whose int entry is 1 or 0. getValue reads that entry back and treats any nonzero int as true,
 * and toString, writeTo and toJavaValue all go through it, so the index must belong to the pool
 * given at construction.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

public class BooleanMemberValue extends MemberValue {
    int value;

    /**
     * The index is taken as is, so it must already point at an int entry in this pool.
     */
    public BooleanMemberValue(int i, ConstantPool pool) {
        super('Z', pool);
        this.value = i;
    }

    public BooleanMemberValue(boolean value, ConstantPool pool) {
        super('Z', pool);
        this.setValue(value);
    }

    public BooleanMemberValue(ConstantPool pool) {
        super('Z', pool);
        this.setValue(false);
    }

    @Override
    Object toJavaValue(ClassLoader classLoader, TypePool typePool, Method method) {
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
        // setValue(true) keeps the index that addInt returns for 1, and false keeps the index for
        // 0.
        this.value = constantPool.addInt(value ? 1 : 0);
    }

    @Override
    public String toString() {
        return this.getValue() ? "true" : "false";
    }

    @Override
    public void writeTo(AnnotationsWriter output) throws IOException {
        output.constValueIndex(this.getValue());
    }

    @Override
    public void accept(MemberValueVisitor visitor) {
        visitor.visitBooleanMemberValue(this);
    }
}
