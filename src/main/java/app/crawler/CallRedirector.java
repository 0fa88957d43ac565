package app.crawler;

/**
 * Retargets invoke instructions whose constant-pool reference matches methodName and
 * methodDescriptor and whose class passes matchesInvokeTarget, so they call newMethodName on the
 * class named by newClassName.
 */
public class CallRedirector extends InsnTransformer {
    protected String methodClassName;
    protected String methodName;
    protected String methodDescriptor;
    protected String newClassName;
    protected String newMethodName;
    protected boolean newMethodIsPrivate;
    protected int newMethodRef;
    /**
     * newMethodRef is a cached pool index, valid only while the pool in use is lastPool; 0 means
     * none has been added yet.
     */
    protected ConstantPool lastPool;
    
    /**
     * Unlike the other constructor, the class accepted as a match is method's owner rather than
     * sourceMethod's owner.
     */
    public CallRedirector(InsnTransformer transformer,
                               MethodInfo method,
                               MethodInfo sourceMethod) {
        this(transformer, method.getName(), sourceMethod);
        this.methodClassName = method.getOwner().getName();
    }
    
    public CallRedirector(InsnTransformer transformer,
            String methodName, MethodInfo sourceMethod) {
        super(transformer);
        this.methodName = methodName;
        // Only calls with exactly this descriptor are matched.
        methodDescriptor = sourceMethod.getMemberInfo().getDescriptor();
        newClassName = sourceMethod.getOwner().getName();
        newMethodName = sourceMethod.getName();
        methodClassName = newClassName;
        lastPool = null;
        // A private source method is recorded here so invokevirtual call sites get switched to
        // invokespecial.
        newMethodIsPrivate = AccessFlags.isPrivate(sourceMethod.getAccessFlags());
    }
    
    @Override
    public void visitNode(ConstantPool cpool, CodeAttribute context) {
        // newMethodRef is a constant-pool index that only holds within the pool that created
        // it, so it is dropped when a different pool arrives.
        if (lastPool != cpool) {
            // lastPool changes only in rewriteInvoke, when a reference is added.
            newMethodRef = 0;
        }
    }
    
    @Override
    public int evaluate(ClassDescriptor clazz, int pos,
            CodeBuffer code, ConstantPool cpool) throws TransformException {
        int opcode = code.getOpcode(pos);
        // invokeinterface, invokespecial, invokestatic, invokevirtual
        if (opcode == 185 ||
                opcode == 183 ||
                opcode == 184 ||
                opcode == 182) {
                // All four invoke opcodes carry a two-byte constant-pool index right after the
                // opcode.
                int index =
                        code.readU2(pos + 1);
                // A null class name means the entry at index is not methodName with
                // methodDescriptor.
                String className = cpool.resolveReference(methodName, methodDescriptor,
                        index);
                if (className != null &&
                        matchesInvokeTarget(className, clazz.getTypePool())) {
                    int descriptorIndex =
                            cpool.getDescriptorOf(cpool.getMemberNameAndType(index));
                    // The new reference reuses the call site's descriptor, and pos comes back
                    // unchanged.
                    pos = rewriteInvoke(opcode, pos, code, descriptorIndex, cpool);
                }
            }
        return pos;
    }
    
    /**
     * Accepts an exact match on methodClassName, or a class assignable from methodClassName whose
     * resolved method is declared in methodClassName; an unresolvable class rejects.
     */
    private boolean matchesInvokeTarget(String className, TypePool types) {
        if (methodClassName.equals(className))
            return true;
        try {
            ClassDescriptor clazz =
                    types.loadType(className);
            ClassDescriptor target = types.loadType(methodClassName);
            // isAssignableFrom(target) holds only when clazz is methodClassName or one of its
            // supertypes; a subclass or an unrelated class is rejected.
            if (!clazz.isAssignableFrom(target))
                return false;
            // If the method lookup fails, the assignability check alone decides.
            try {
                MethodInfo method =
                        clazz.getMethod(methodName, methodDescriptor);
                String declaringName =
                        method.getOwner().getName();
                if (!declaringName.equals(methodClassName))
                    return false;
            } catch (TypeNotFoundException ex) {
                // Ignore error
            }
            return true;
        } catch (TypeNotFoundException ex) {
            // An unresolvable name, whether the call's class or methodClassName, rejects the call
            // site.
            return false;
        }
    }
    
    protected int rewriteInvoke(int opcode, int pos, CodeBuffer code,
            int descriptorIndex, ConstantPool cpool) throws TransformException {
        int methodRef;
        // The method reference is added to the pool once and reused for every later call site.
        if (newMethodRef == 0) {
            // Reusing the call site's descriptor index means the new method must take the same
            // parameters and return the same type.
            int nameAndType = cpool.addNameAndType(
                    cpool.addUtf8(newMethodName), descriptorIndex);
            int classIndex = cpool.addClass(this.newClassName);
            // invokeinterface needs an InterfaceMethodref; the other three invoke opcodes take a
            // Methodref.
            if (opcode == 185) {
                methodRef = cpool.addInterfaceMethodRef(classIndex, nameAndType);
            } else {
                // static, special, virtual
                if (newMethodIsPrivate) {
                    // a private target is called with invokespecial instead of invokevirtual
                    if (opcode == 182)
                        code.writeU1(183, pos);
                }
                methodRef = cpool.addMethodRef(classIndex, nameAndType);
            }
            newMethodRef = methodRef;
            // Recording the pool ties the cached reference to it for visitNode's check.
            lastPool = cpool;
        }
        // Only the two-byte operand changes, so the instruction length and pos stay the same.
        code.writeU2(newMethodRef, pos + 1);
        return pos;
    }
}
