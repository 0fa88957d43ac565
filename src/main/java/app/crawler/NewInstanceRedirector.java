/*
 * Rewrites bytecode so that objects created as targetClassName are created as replacementClassName
 * instead. Each NEW of the target gets the replacement class, and each later constructor call on
 * the target is pointed at the replacement's constructor with the same name-and-type entry.
 * visitNode resets the per-method state, so it must run before evaluate walks a method's
 * instructions.
 */
package app.crawler;

/**
 * A transformer for replacing {@code new} instruction parameter.
 * 
 */
public final class NewInstanceRedirector extends InsnTransformer {

    private String targetClassName;
    private String replacementClassName;

    private int newClassRef;
    private int replacementMethodRef;
    private int callSiteRef;
    /**
     * Counts rewritten NEW instructions whose constructor call is still ahead. An INVOKESPECIAL of
     * a target constructor is redirected only while this is positive, so calls with no rewritten
     * NEW before them keep the target class.
     */
    private int pendingCount;

    public NewInstanceRedirector(InsnTransformer next, String targetClassName, String replacementClassName) {
        super(next);
        this.targetClassName = targetClassName;
        this.replacementClassName = replacementClassName;
    }

    @Override
    public void visitNode(ConstantPool cpool, CodeAttribute state) {
        pendingCount = 0;
        replacementMethodRef = 0;
        callSiteRef = 0;
        newClassRef = 0;
    }

    @Override
    public int evaluate(ClassDescriptor classDescriptor, int cursor, CodeBuffer buffer,
            ConstantPool cpool) throws CannotCompileException {
        int opcode = buffer.getOpcode(cursor);
        if(opcode == 187) { // NEW
        	String name = cpool.getClassName(buffer.readU2(cursor + 1));
        	if(name.equals(targetClassName)) {
        		if(buffer.getOpcode(cursor + 3) != 89) { // DUP
                    throw new CannotCompileException("NEW followed by no DUP was found");
                }
        		
        		// The replacement class entry is added to the constant pool once per method and
        		// reused for every later NEW.
        		if(newClassRef == 0) {
        			newClassRef = cpool.addClass(replacementClassName);
        		}
        		buffer.writeU2(newClassRef, cursor + 1);
    			pendingCount++;
        	}
        } else if(opcode == 183) { // INVOKESPECIAL
        	int constRef = buffer.readU2(cursor + 1);
        	if(cpool.isConstructorOf(targetClassName, constRef) != 0) {
        		if(pendingCount > 0) {
                	int owner = cpool.getMemberNameAndType(constRef);
                	// The method reference is cached for the last name-and-type seen, so a
                	// constructor with a different signature, e.g. (I)V after ()V, gets a fresh
                	// reference.
                	if (callSiteRef != owner) {
                        callSiteRef = owner;
                        replacementMethodRef = cpool.addMethodRef(newClassRef, owner);
                    }
                	buffer.writeU2(replacementMethodRef, cursor + 1);
                	pendingCount--;
                }
            }
        }
        // Operands are patched in place at the same width, so the cursor is returned unchanged.
        return cursor;
    }
}
