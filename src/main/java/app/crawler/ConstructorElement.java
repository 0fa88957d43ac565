/*
 * Models a bytecode call to a constructor through this or super. It reuses the method-invocation
 * instruction base but refuses method lookup, and resolves the target with the owner class's
 * getConstructor and the call's descriptor.
 */
package app.crawler;

/**
 * An instruction that calls a constructor ("this" or "super").
 * 
 */
public class ConstructorElement extends MethodInvokeInsn {

    protected ConstructorElement(final int pos, CodeBuffer code,
                        final ClassDescriptor source, final MemberInfo member) {
        super(pos, code, source, member);
    }

    public String getMethodName() {
        // Reports "super" only when the base-class check says the call targets another owner;
        // otherwise "this".
        return (isSuperCallToOtherOwner() ? "super" : "this");
    }

    /**
     * Always throws; constructor calls must be resolved through getConstructor.
     */
    public MethodInfo getMethod()
            throws TypeNotFoundException {
        throw new TypeNotFoundException("this is a constructor call.  Call getConstructor().");
    }

    public ConstructorInfo getConstructor()
            throws TypeNotFoundException {
        // Looks up the constructor on the owner class whose descriptor matches the one in the
        // call.
        return getOwnerClass().getConstructor(getMethodDescriptor());
    }

    public boolean isSuperCallToOtherOwner() {
        return super.isSuperCallToOtherOwner();
    }

}
