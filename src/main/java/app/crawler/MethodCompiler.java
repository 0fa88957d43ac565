package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtNewMethod;
import javassist.bytecode.AttributeInfo;

/**
 * Compiles the Java source of a whole method for a class. javassist's compiler does the work on a
 * copy of the class (read from its class file through the class's pool); the compiled method is
 * then copied into the class's own constant pool and read back as a MemberInfo.
 */
final class MethodCompiler {

    private MethodCompiler() {
    }

    static MethodInfo compile(String source, ClassDescriptor owner) throws CannotCompileException {
        try {
            return new MethodInfo(copyIn(CtNewMethod.make(source, copyOf(owner)).getMethodInfo(), owner), owner);
        } catch (javassist.CannotCompileException e) {
            throw new CannotCompileException(e);
        } catch (IOException e) {
            throw new CannotCompileException(e);
        } catch (javassist.bytecode.BadBytecode e) {
            throw new CannotCompileException(e);
        }
    }

    /** A javassist copy of the owner's class file, in a pool that finds classes through the owner's pool. */
    static CtClass copyOf(ClassDescriptor owner) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        owner.getClassFile().write(new DataOutputStream(bytes));
        ClassPool pool = AttributeBuilder.classPool(owner.getTypePool());
        return pool.makeClass(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /** A method or constructor compiled by javassist, copied into the owner's constant pool. */
    static MemberInfo copyIn(javassist.bytecode.MethodInfo compiled, ClassDescriptor owner)
            throws javassist.bytecode.BadBytecode {
        ConstantPool cpool = owner.getClassFile().getConstantPool();
        compiled = new javassist.bytecode.MethodInfo(cpool.getConstPool(), compiled.getName(), compiled, null);
        MemberInfo member = new MemberInfo(cpool, compiled.getName(), compiled.getDescriptor());
        member.setAccessFlags(compiled.getAccessFlags());
        for (Object o : compiled.getAttributes()) {
            AttributeInfo ai = (AttributeInfo) o;
            if (ai instanceof javassist.bytecode.CodeAttribute)
                member.setCodeAttribute(CodeAttribute.fromJavassist(cpool, (javassist.bytecode.CodeAttribute) ai));
            else
                member.addAttribute(CodeAttribute.readAttribute(cpool, ai.getName(), ai.get()));
        }
        return member;
    }
}
