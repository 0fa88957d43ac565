package app.crawler;

import javassist.bytecode.Bytecode;
import javassist.bytecode.Opcode;

/**
 * Builds the body of a method that hands its arguments, boxed into an Object[], to another method
 * (the wrapped body) and returns its result unboxed or cast. The wrapped body is copied into the
 * declaring class as a private synthetic method.
 */
final class BodyBuilder {

    private static final String WRAPPERS = "ZBoolean:booleanValue CCharacter:charValue BByte:byteValue SShort:shortValue "
            + "IInteger:intValue JLong:longValue FFloat:floatValue DDouble:doubleValue";

    private final ClassDescriptor declaringClass;
    private final ClassFile classFile;
    private final MethodInfo body;
    private final ClassDescriptor[] parameterTypes;
    private final ClassDescriptor returnType;
    private final MethodInfo.ArgInvoker op;

    private BodyBuilder(ClassDescriptor declaringClass, ClassFile classFile, MethodInfo body,
                        ClassDescriptor[] parameterTypes, ClassDescriptor returnType, MethodInfo.ArgInvoker op) {
        this.declaringClass = declaringClass;
        this.classFile = classFile;
        this.body = body;
        this.parameterTypes = parameterTypes;
        this.returnType = returnType;
        this.op = op;
    }

    static BodyBuilder create(ClassDescriptor declaringClass, ClassFile classFile, MethodInfo body,
                              ClassDescriptor[] parameterTypes, ClassDescriptor returnType, MethodInfo.ArgInvoker op) {
        return new BodyBuilder(declaringClass, classFile, body, parameterTypes, returnType, op);
    }

    ClassWriterOptions build() throws ConstructorGenerationException {
        TypeRegistry pool = classFile.getTypeRegistry();
        CodeWriter writer = new CodeWriter(pool, 0, 0);
        Bytecode code = writer.bytecode();
        boolean isStatic = (body.getAccessFlags() & AccessFlags.staticFlag) != 0;
        if (!isStatic)
            code.addAload(0);
        int locals = isStatic ? 0 : 1;
        // new Object[n], each argument stored boxed
        code.addIconst(parameterTypes.length);
        code.addAnewarray("java.lang.Object");
        for (int i = 0; i < parameterTypes.length; i++) {
            code.addOpcode(Opcode.DUP);
            code.addIconst(i);
            if (parameterTypes[i] instanceof WideDescriptor) {
                WideDescriptor p = (WideDescriptor) parameterTypes[i];
                String wrapper = wrapper(p);
                code.addNew(wrapper);
                code.addOpcode(Opcode.DUP);
                locals += code.addLoad(locals, javassistType(p));
                code.addInvokespecial(wrapper, MemberInfo.INIT_NAME, "(" + p.getDescriptor() + ")V");
            } else
                code.addAload(locals++);
            code.addOpcode(Opcode.AASTORE);
        }
        int stack = 8;
        int opStack = op == null ? 0 : op.apply(writer);
        String desc = op == null ? MethodInfo.ArgInvoker.defaultDescriptor() : op.descriptor();
        if (!desc.equals(body.getSignature()))
            throw new ConstructorGenerationException("wrapped method with a bad signature: "
                    + body.getOwner().getName() + '.' + body.getName());
        int classIndex = pool.addClass(declaringClass.getName());
        String bodyName = addBodyMethod(pool);
        if (isStatic)
            code.addInvokestatic(classIndex, bodyName, desc);
        else
            code.addInvokespecial(classIndex, bodyName, desc);
        if (returnType instanceof WideDescriptor) {
            WideDescriptor r = (WideDescriptor) returnType;
            if (r != ClassDescriptor.voidType) {
                String wrapper = wrapper(r);
                code.addCheckcast(wrapper);
                code.addInvokevirtual(wrapper, unboxName(r), "()" + r.getDescriptor());
            }
            code.addOpcode(javassistType(r).getReturnOp());
        } else {
            code.addCheckcast(returnType.getName());
            code.addOpcode(Opcode.ARETURN);
        }
        code.setMaxStack(Math.max(stack, opStack + 2));
        code.setMaxLocals(locals);
        return writer.toCodeAttribute();
    }

    /** Copies the wrapped body into the class as a private synthetic method; returns its name. */
    private String addBodyMethod(TypeRegistry pool) {
        String name;
        int n = 0;
        do {
            name = "_added_m$" + n++;
        } while (classFile.getMethod(name) != null);
        LayeredMap map = new LayeredMap();
        map.mapAliasName(body.getOwner().getName(), declaringClass.getName());
        MemberInfo copy = new MemberInfo(pool, name, body.getMemberInfo(), map);
        int flags = copy.getAccessFlags() & ~(AccessFlags.publicFlag | AccessFlags.protectedFlag);
        copy.setAccessFlags(flags | AccessFlags.privateFlag);
        copy.addAttribute(new SyntheticAttribute(pool));
        classFile.addMethod(copy);
        return name;
    }

    private static String entry(WideDescriptor p) {
        int i = WRAPPERS.indexOf(p.getDescriptor());
        return WRAPPERS.substring(i + 1, WRAPPERS.indexOf(' ', i) < 0 ? WRAPPERS.length() : WRAPPERS.indexOf(' ', i));
    }

    private static String wrapper(WideDescriptor p) {
        String e = entry(p);
        return "java.lang." + e.substring(0, e.indexOf(':'));
    }

    private static String unboxName(WideDescriptor p) {
        String e = entry(p);
        return e.substring(e.indexOf(':') + 1);
    }

    private static javassist.CtPrimitiveType javassistType(WideDescriptor p) {
        javassist.CtClass[] types = { javassist.CtClass.booleanType, javassist.CtClass.charType,
            javassist.CtClass.byteType, javassist.CtClass.shortType, javassist.CtClass.intType,
            javassist.CtClass.longType, javassist.CtClass.floatType, javassist.CtClass.doubleType,
            javassist.CtClass.voidType };
        for (javassist.CtClass c : types)
            if (((javassist.CtPrimitiveType) c).getDescriptor() == p.getDescriptor())
                return (javassist.CtPrimitiveType) c;
        throw new IllegalArgumentException(p.getName());
    }
}
