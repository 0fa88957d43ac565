package app.crawler;

/**
 * Walks the instructions of a member's code and hands each method call and each this()/super()
 * constructor call to edit; a subclass overrides edit and rewrites the call (setName). The walk
 * follows javassist's ExprEditor.
 */
public class RewriteVisitor implements BytecodeConstants {

    /** The limits the edits of one walk need. */
    public static class RewriteState {
        int maxStack;
        int maxLocals;

        public RewriteState(int maxStack) {
            this.maxStack = maxStack;
        }

        void update(int locals, int stack) {
            if (maxLocals < locals)
                maxLocals = locals;
            if (maxStack < stack)
                maxStack = stack;
        }
    }

    /** Called for each method call. */
    public void edit(MethodInvokeInsn call) throws ConstructorGenerationException {
    }

    /** Called for each this() or super() call in a constructor. */
    public void edit(ConstructorElement call) throws ConstructorGenerationException {
    }

    /**
     * Walks the code from its current position up to endPos; true when an edit changed it.
     */
    boolean visit(ClassDescriptor owner, MemberInfo member, RewriteState state, CodeBuffer code, int endPos)
            throws ConstructorGenerationException {
        boolean edited = false;
        // the "new" instructions whose constructor call is still to come
        int pendingNew = 0;
        try {
            while (code.hasNext() && code.mark() < endPos) {
                int size = code.getCodeLength();
                int pos = code.position();
                int c = code.getOpcode(pos);
                MethodInvoker2 expr = null;
                if (c == NEW) {
                    pendingNew++;
                } else if (c == INVOKESPECIAL
                        && member.getConstantPool().getMemberName(code.readU2(pos + 1)).equals(MemberInfo.INIT_NAME)) {
                    if (pendingNew > 0) {
                        pendingNew--;
                    } else {
                        ConstructorElement call = new ConstructorElement(pos, code, owner, member);
                        edit(call);
                        expr = call;
                    }
                } else if (c == INVOKEVIRTUAL || c == INVOKESPECIAL || c == INVOKESTATIC || c == INVOKEINTERFACE) {
                    MethodInvokeInsn call = new MethodInvokeInsn(pos, code, owner, member);
                    edit(call);
                    expr = call;
                }
                if (expr != null && expr.isModified()) {
                    state.update(expr.getMaxLocals(), expr.getMaxStack());
                    edited = true;
                    endPos += code.getCodeLength() - size;
                }
            }
        } catch (TransformException e) {
            throw new ConstructorGenerationException(e);
        }
        return edited;
    }
}
