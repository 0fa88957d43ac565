/*
 * Wraps one method's member data within its owning class descriptor and lets callers build
 * abstract declarations, copy or compile bodies, rename the method and install generated invoker
 * bodies. Identity is the method name plus a key derived from the descriptor; the key is cached
 * and drives both equals and hashCode. The nested invoker types push at most one extra constant
 * argument and supply the matching descriptors for the generated call.
 */
package app.crawler;

public final class MethodInfo extends AbstractMemberInfo {

    protected String cachedKey = null;


    /**
     * The other constructors pass null here and fill in the member afterwards.
     */
    MethodInfo(MemberInfo m, ClassDescriptor c) {
        super(c, m);
    }


    public MethodInfo(ClassDescriptor returnType, String name, ClassDescriptor[] parameterTypes, ClassDescriptor c) {
        this(null, c);
        // Name and descriptor are entered into the owner's constant pool, so the new member
        // belongs to that class file.
        ConstantPool cpool = c.getClassFile().getConstantPool();
        String descriptor = NameCodec.methodDescriptor(returnType, parameterTypes);
        this.memberInfo = new MemberInfo(cpool, name, descriptor);
        // public abstract
        setAccessFlags(AccessFlags.publicFlag | AccessFlags.abstractFlag);
    }


    public MethodInfo(MethodInfo src, ClassDescriptor owner, LayeredMap copier) throws CannotCompileException {
        this(null, owner);
        copyMethodBody(src, false, copier);
    }


    public static MethodInfo compile(String source, ClassDescriptor owner) throws CannotCompileException {
        return MethodCompiler.compile(source, owner);
    }


    public static MethodInfo forOwner(MemberInfo memberInfo, ClassDescriptor owner)
            throws CannotCompileException {
        // The member's pool must be the very same object as the owner's pool; an equal but
        // separate pool is rejected.
        if (owner.getClassFile().getConstantPool() != memberInfo.getConstantPool()) {
            throw new CannotCompileException("bad declaring class");
        }

        return new MethodInfo(memberInfo, owner);
    }


    @Override
    public int hashCode() {
        // Rests on key(), matching equals.
        return key().hashCode();
    }


    @Override
    void clearCache() {
        this.cachedKey = null;
    }


    /**
     * Built on first use from the name followed by NameCodec's key for the descriptor, then reused
     * until clearCache resets it.
     */
    final String key() {
        if (cachedKey == null) {
            this.cachedKey = memberInfo.getName() + NameCodec.descriptorKey(memberInfo.getDescriptor());
        }
        return this.cachedKey;
    }


    @Override
    public boolean equals(Object o) {
        // The owner plays no part, so two methods in different classes with the same name and
        // descriptor are equal.
        return (o != null) && (o instanceof MethodInfo) && ((MethodInfo) o).key().equals(key());
    }


    @Override
    public String getQualifiedName() {
        return getOwner().getName() + "." + getName() + NameCodec.describeParams(getSignature());
    }


    @Override
    public String getName() {
        return this.memberInfo.getName();
    }


    public void rename(String newName) {
        // The owner's writability check runs before the name is changed.
        owner.checkWritable();
        this.memberInfo.setName(newName);
    }


    public ClassDescriptor returnType() throws TypeNotFoundException {
        return resolveReturnType();
    }


    @Override
    public boolean isNoOp() {
        CodeAttribute codeAttr = getMemberInfo().getCodeAttribute();

        // Without code, only an abstract method counts as a no-op; any other method without a body
        // does not.
        if (codeAttr == null) {
            return ((getAccessFlags() & AccessFlags.abstractFlag) != 0);
        }

        // True only when the code has exactly one instruction and that instruction is a return. A
        // decoding failure counts as not a no-op.
        CodeBuffer buf = codeAttr.getCodeInfo();

        try {
            // 177 is the "return" opcode
            return (buf.hasNext() && buf.getOpcode(buf.next()) == 177 && !buf.hasNext());

        } catch (TransformException e) {
            return false;
        }
    }


    public void copyBodyFrom(MethodInfo src, LayeredMap copier) throws CannotCompileException {
        // Copies from the source's owner and member into this method's owner and member, mapping
        // references through the copier.
        copyBody(src.owner, src.memberInfo, owner, memberInfo, copier);
    }


    public void setInvokerBody(MethodInfo method, ArgInvoker op) throws CannotCompileException {
        // Writability is checked first and types are resolved before anything changes, so a
        // failure while resolving or building leaves the method untouched.
        owner.checkWritable();
        ClassDescriptor declaringClass = getOwner();
        ClassDescriptor[] parameterTypes;
        ClassDescriptor returnType;

        try {
            parameterTypes = getParameterTypes();
            returnType = returnType();
        } catch (TypeNotFoundException e) {
            // Type lookup failures are rethrown as compile failures, the only checked exception
            // this method declares.
            throw new CannotCompileException(e);
        }

        BodyBuilder g = BodyBuilder.create(declaringClass, declaringClass.getClassFile(), method, parameterTypes, returnType, op);

        CodeAttribute codeAttr = g.build();
        this.memberInfo.setCodeAttribute(codeAttr);
        // The method is concrete now that it has code, so only the abstract bit is cleared and all
        // other flags stay.
        this.memberInfo.setAccessFlags(this.memberInfo.getAccessFlags() & ~AccessFlags.abstractFlag);
    }

    /**
     * The base invoker adds no argument: apply pushes nothing and returns 0, and its descriptors
     * take only an Object array.
     */
    public static class ArgInvoker {

        public static ArgInvoker ofInt(int i) {
            return new IntArgInvoker(i);
        }


        public static ArgInvoker ofLong(long i) {
            return new LongArgInvoker(i);
        }


        public static ArgInvoker ofString(String i) {
            return new StringArgInvoker(i);
        }


        ArgInvoker() {
        }


        /**
         * Returns the number of stack slots taken by the argument it pushes.
         */
        int apply(CodeWriter w) {
            return 0;
        }


        String descriptor() {
            return defaultDescriptor();
        }


        static String defaultDescriptor() {
            return "([Ljava/lang/Object;)Ljava/lang/Object;";
        }


        String voidDescriptor() {
            return defaultVoidDescriptor();
        }


        static String defaultVoidDescriptor() {
            return "([Ljava/lang/Object;)V";
        }
    }

    static class IntArgInvoker extends ArgInvoker {

        int i;


        IntArgInvoker(int i) {
            this.i = i;
        }


        @Override
        int apply(CodeWriter g) {
            g.pushInt(i);
            // An int takes one slot.
            return 1;
        }


        @Override
        String descriptor() {
            return "([Ljava/lang/Object;I)Ljava/lang/Object;";
        }


        @Override
        String voidDescriptor() {
            return "([Ljava/lang/Object;I)V";
        }
    }

    static class LongArgInvoker extends ArgInvoker {

        long i;


        LongArgInvoker(long i) {
            this.i = i;
        }


        @Override
        int apply(CodeWriter g) {
            g.pushLong(i);
            // A long takes two stack slots, so this returns 2 rather than 1.
            return 2;
        }


        @Override
        String descriptor() {
            return "([Ljava/lang/Object;J)Ljava/lang/Object;";
        }


        @Override
        String voidDescriptor() {
            return "([Ljava/lang/Object;J)V";
        }
    }

    static class StringArgInvoker extends ArgInvoker {

        String s;


        StringArgInvoker(String s) {
            this.s = s;
        }


        @Override
        int apply(CodeWriter g) {
            g.pushString(s);
            // A string reference takes one slot.
            return 1;
        }


        @Override
        String descriptor() {
            return "([Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;";
        }


        @Override
        String voidDescriptor() {
            return "([Ljava/lang/Object;Ljava/lang/String;)V";
        }
    }

}
