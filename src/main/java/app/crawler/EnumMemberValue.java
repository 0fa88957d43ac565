/*
 * Represents an annotation member whose value is an enum constant, tagged 'e'. It is held as two
 * constant-pool indices: one for the enum class in descriptor form and one for the constant's
 * name. Getters resolve the indices through the pool. Setters add UTF-8 entries and repoint the
 * indices. toJavaValue loads the enum class and reads the public static field with that name.
 */
package app.crawler;

import java.io.IOException;
import java.lang.reflect.Method;

import javassist.bytecode.annotation.AnnotationsWriter;

public class EnumMemberValue extends MemberValue {
    
    int classNameIndex;
    int fieldNameIndex;

    public EnumMemberValue(int classNameIndex, int fieldNameIndex, ConstantPool parent) {
        super('e', parent);
        this.classNameIndex = classNameIndex;
        this.fieldNameIndex = fieldNameIndex;
    }
    
    /**
     * Both indices start at 0, so setClassName and setFieldName should be called before any getter
     * or writeTo.
     */
    public EnumMemberValue(ConstantPool parent) {
        super('e', parent);
        this.fieldNameIndex = 0;
        this.classNameIndex = 0;
     }

    @Override
    Object toJavaValue(ClassLoader loader, TypePool typePool, Method method) throws ClassNotFoundException {
        try {
            // getField finds only public fields. A missing field and a denied access are both
            // reported as ClassNotFoundException naming "Class.field".
            return resolveClass(loader).getField(getFieldName()).get(null); // static field
        } catch (NoSuchFieldException x) {
            throw new ClassNotFoundException(getClassName() + '.' + getFieldName());
        } catch (IllegalAccessException x) {
            throw new ClassNotFoundException(getClassName() + '.' + getFieldName());
        }
    }

    @Override
    Class resolveClass(ClassLoader loader) throws ClassNotFoundException {
        return loadClass(loader, getClassName());
    }

    public String getClassName() {
        return NameCodec.fromDescriptor(constantPool.getUtf8(classNameIndex));
    }

    public void setClassName(String className) {
        // The index is repointed to whatever entry addUtf8 returns for the descriptor form of the
        // name.
        classNameIndex = constantPool.addUtf8(NameCodec.toDescriptor(className));
    }

    public String getFieldName() {
        return constantPool.getUtf8(fieldNameIndex);
    }

    public void setFieldName(String fieldName) {
        fieldNameIndex = constantPool.addUtf8(fieldName);
    }

    @Override
    public String toString() {
        return getClassName() + '.' + getFieldName();
    }

    @Override
    public void writeTo(AnnotationsWriter sink) throws IOException {
        // Passes the raw descriptor from the pool, not the dotted name from getClassName, so the
        // written form matches the stored entry.
        sink.enumConstValue(constantPool.getUtf8(classNameIndex), getFieldName());
    }

    @Override
    public void accept(MemberValueVisitor v) {
        v.visitEnumMemberValue(this); // double-dispatch
    }

}
