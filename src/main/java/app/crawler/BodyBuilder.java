package app.crawler;

/**
 * Builds the body of a method that hands its arguments, boxed into an Object[], to another method
 * (the wrapped body) and returns its result unboxed or cast. The wrapped body is copied into the
 * declaring class as a private synthetic method.
 */
final class BodyBuilder extends BytecodeBuilderBase {

    private final ClassDescriptor declaringClass;
    private final ClassFile classFile;
    private final MethodInfo body;
    private final ClassDescriptor[] parameterTypes;
    private final ClassDescriptor returnType;
    private final MethodInfo.ArgInvoker op;

    /**
     * Private, so instances come only from create.
     */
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

    CodeAttribute build() throws CannotCompileException {
        CodeWriter writer = new CodeWriter(classFile.getConstantPool(), 0, 0);
        // Whether the wrapped body is static decides if the first local holds this.
        boolean isStatic = (body.getAccessFlags() & AccessFlags.staticFlag) != 0;
        // Locals are laid out from slot 0 for the parameter types.
        writer.initLocals(isStatic, parameterTypes, 0);
        // emitBody returns the stack depth the generated code needs, which becomes max stack.
        writer.setMaxStack(emitBody(declaringClass, classFile, body, isStatic, parameterTypes, returnType, op, writer));
        return writer.toCodeAttribute();
    }
}
