package app.crawler;

import javassist.bytecode.Bytecode;
import javassist.bytecode.Opcode;

/**
 * Emits code that hands the arguments of a method or constructor, boxed into an Object[], to
 * another method of the class (the wrapped body, copied in as a private synthetic method) and
 * returns its result unboxed or cast, as javassist's CtNewWrappedMethod does; javassist's Bytecode
 * (through CodeWriter) does the emitting.
 */
class BytecodeBuilderBase {

    /**
     * Each entry is a descriptor character, the wrapper's simple name, a colon and the unboxing
     * method, with single spaces between entries. entry() cuts from just after the descriptor's
     * first occurrence up to the next space.
     */
    private static final String WRAPPERS = "ZBoolean:booleanValue CCharacter:charValue BByte:byteValue SShort:shortValue "
            + "IInteger:intValue JLong:longValue FFloat:floatValue DDouble:doubleValue";

    /** Pushes the parameters held from local regno on as a new Object[]; returns the stack size used. */
    static int loadParams(CodeWriter writer, ClassDescriptor[] parameterTypes, int regno) {
        Bytecode code = writer.bytecode();
        // locals is the next local slot to read. addLoad returns the slots it used: 2 for long and
        // double, 1 otherwise.
        int locals = regno;
        code.addIconst(parameterTypes.length);
        code.addAnewarray("java.lang.Object");
        for (int i = 0; i < parameterTypes.length; i++) {
            // The array reference is duplicated because each AASTORE consumes one.
            code.addOpcode(Opcode.DUP);
            code.addIconst(i);
            if (parameterTypes[i] instanceof PrimitiveType) {
                PrimitiveType p = (PrimitiveType) parameterTypes[i];
                String wrapper = wrapper(p);
                code.addNew(wrapper);
                // One copy of the new wrapper feeds its constructor; the other is what gets
                // stored.
                code.addOpcode(Opcode.DUP);
                locals += code.addLoad(locals, javassistType(p));
                code.addInvokespecial(wrapper, MemberInfo.INIT_NAME, "(" + p.getDescriptor() + ")V");
            } else
                code.addAload(locals++);
            code.addOpcode(Opcode.AASTORE);
        }
        // 8 covers the deepest point in emitBody: the receiver, the array, its copy, the index,
        // the new wrapper, its copy, and a two-slot long or double.
        return 8;
    }

    /**
     * Calls the wrapped body (copied into classFile) with the receiver unless isStatic, the
     * parameters as an Object[] and op's extra argument, then returns as returnType; returns the
     * stack size used.
     */
    static int emitBody(ClassDescriptor declaringClass, ClassFile classFile, MethodInfo body, boolean isStatic,
                        ClassDescriptor[] parameterTypes, ClassDescriptor returnType, MethodInfo.ArgInvoker op,
                        CodeWriter writer) throws CannotCompileException {
        Bytecode code = writer.bytecode();
        ConstantPool pool = classFile.getConstantPool();
        if (!isStatic)
            code.addAload(0);
        int stack = loadParams(writer, parameterTypes, isStatic ? 0 : 1);
        int opStack = op == null ? 0 : op.apply(writer);
        String desc = op == null ? MethodInfo.ArgInvoker.defaultDescriptor() : op.descriptor();
        // The pushed arguments must match the body's signature exactly; otherwise this throws
        // before the body is copied into the class.
        if (!desc.equals(body.getSignature()))
            throw new CannotCompileException("wrapped method with a bad signature: "
                    + body.getOwner().getName() + '.' + body.getName());
        int classIndex = pool.addClass(declaringClass.getName());
        String bodyName = addBodyMethod(declaringClass, classFile, body, pool);
        if (isStatic)
            code.addInvokestatic(classIndex, bodyName, desc);
        else
            code.addInvokespecial(classIndex, bodyName, desc);
        // The result comes back as a reference, so a primitive one is cast to its wrapper and
        // unboxed; void only emits the plain return.
        if (returnType instanceof PrimitiveType) {
            PrimitiveType r = (PrimitiveType) returnType;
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
        // opStack + 2 counts the receiver and the array lying beneath op's own pushes.
        return Math.max(stack, opStack + 2);
    }

    /** Copies the wrapped body into the class as a private synthetic method; returns its name. */
    private static String addBodyMethod(ClassDescriptor declaringClass, ClassFile classFile, MethodInfo body,
                                        ConstantPool pool) {
        String name;
        int n = 0;
        // Tries _added_m$0, _added_m$1 and so on until no method of the class has the name,
        // whatever its descriptor.
        do {
            name = "_added_m$" + n++;
        } while (classFile.getMethod(name) != null);
        LayeredMap map = new LayeredMap();
        map.mapAliasName(body.getOwner().getName(), declaringClass.getName());
        MemberInfo copy = new MemberInfo(pool, name, body.getMemberInfo(), map);
        // Public and protected are cleared and private is set, so the copy is callable only from
        // inside the class.
        int flags = copy.getAccessFlags() & ~(AccessFlags.publicFlag | AccessFlags.protectedFlag);
        copy.setAccessFlags(flags | AccessFlags.privateFlag);
        copy.addAttribute(new SyntheticAttribute(pool));
        classFile.addMethod(copy);
        return name;
    }

    private static String entry(PrimitiveType p) {
        int i = WRAPPERS.indexOf(p.getDescriptor());
        return WRAPPERS.substring(i + 1, WRAPPERS.indexOf(' ', i) < 0 ? WRAPPERS.length() : WRAPPERS.indexOf(' ', i));
    }

    private static String wrapper(PrimitiveType p) {
        String e = entry(p);
        return "java.lang." + e.substring(0, e.indexOf(':'));
    }

    private static String unboxName(PrimitiveType p) {
        String e = entry(p);
        return e.substring(e.indexOf(':') + 1);
    }

    /**
     * Throws IllegalArgumentException when no primitive type, void included, has p's descriptor.
     */
    static javassist.CtPrimitiveType javassistType(PrimitiveType p) {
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
