package app.crawler;

import java.io.InputStream;
import java.net.URL;

import javassist.ClassPool;
import javassist.bytecode.BadBytecode;
import javassist.bytecode.ConstPool;
import javassist.bytecode.Descriptor;
import javassist.bytecode.LocalVariableAttribute;
import javassist.bytecode.StackMapTable;
import javassist.bytecode.stackmap.MapMaker;

/**
 * Builds the debug attributes of a method's Code attribute. The stack map frames are computed by
 * javassist's MapMaker, which finds classes through the given class pool.
 */
final class AttributeBuilder {

    private AttributeBuilder() {
    }

    /** A local variable table naming this and the parameters (arg0, arg1, ...) over the whole code. */
    static LocalVariableTableAttribute buildLocalVariableTable(TypePool types, MemberInfo m) {
        ConstPool cp = m.getConstantPool().getConstPool();
        int length = m.getCodeAttribute().getCode().length;
        LocalVariableAttribute lva = new LocalVariableAttribute(cp);
        int slot = 0;
        // Instance methods get "this" in slot 0. Static methods start their parameters at slot 0.
        if ((m.getAccessFlags() & AccessFlags.staticFlag) == 0)
            lva.addEntry(0, length, cp.addUtf8Info("this"), cp.addUtf8Info(NameCodec.toDescriptor(cp.getClassName())), slot++);
        String desc = m.getDescriptor();
        int n = Descriptor.numOfParameters(desc);
        // p starts at 1 to skip the '(' of the descriptor.
        for (int i = 0, p = 1; i < n; i++) {
            int end = p;
            // Array dimensions are consumed first. An object type then runs to its ';', and a
            // primitive is one character. For example, "([ILjava/lang/String;J)V" yields "[I",
            // "Ljava/lang/String;" and "J".
            while (desc.charAt(end) == '[')
                end++;
            end = desc.charAt(end) == 'L' ? desc.indexOf(';', end) + 1 : end + 1;
            String type = desc.substring(p, end);
            lva.addEntry(0, length, cp.addUtf8Info("arg" + i), cp.addUtf8Info(type), slot);
            // long and double take two slots. For an instance method taking (J, I), the parameters
            // sit at slots 1 and 3.
            slot += type.equals("J") || type.equals("D") ? 2 : 1;
            p = end;
        }
        return new LocalVariableTableAttribute(m.getConstantPool(), lva.get());
    }

    /** The stack map frames of the method's code, or null when it needs none. */
    static StackMapTableAttribute buildStackMapTable(TypePool types, MemberInfo m) throws TransformException {
        CodeAttribute code = m.getCodeAttribute();
        ConstPool cp = m.getConstantPool().getConstPool();
        javassist.bytecode.MethodInfo jm = new javassist.bytecode.MethodInfo(cp, m.getName(), m.getDescriptor());
        jm.setAccessFlags(m.getAccessFlags());
        // MapMaker works on javassist's own method form, so the code attribute is converted first.
        jm.setCodeAttribute(code.toJavassist());
        try {
            StackMapTable smt = MapMaker.make(classPool(types), jm);
            return smt == null ? null : new StackMapTableAttribute(m.getConstantPool(), smt.get());
        } catch (BadBytecode e) {
            throw new TransformException(e);
        }
    }

    /** A javassist class pool that reads class files through the toolkit's pool. */
    static ClassPool classPool(final TypePool types) {
        // false leaves out the system class path, so MapMaker finds classes only through types.
        ClassPool pool = new ClassPool(false);
        pool.appendClassPath(new javassist.ClassPath() {
            public InputStream openClassfile(String name) {
                return types.openClassFile(name);
            }

            public URL find(String name) {
                return types.findResource(name);
            }
        });
        return pool;
    }
}
