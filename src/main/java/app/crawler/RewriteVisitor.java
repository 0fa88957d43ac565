package app.crawler;

import javassist.bytecode.Opcode;

/**
 * Walks the instructions of a member's code and hands each method call, each this()/super()
 * constructor call and each new expression to edit, then each exception handler; a subclass
 * overrides edit and rewrites the call (replace) or the handler (insertAtStart). The walk follows
 * javassist's ExprEditor.
 */
public class RewriteVisitor implements Opcode {

    /** A "new" instruction whose constructor call is still to come; the latest is first. */
    static final class NewOp {
        /**
         * This links to the previous pending new, so in new A(new B()) the B call pairs with B
         * first.
         */
        NewOp next;
        int pos;
        String type;

        NewOp(NewOp next, int pos, String type) {
            this.next = next;
            this.pos = pos;
            this.type = type;
        }
    }

    /** The limits the edits of one walk need. */
    public static class RewriteState {
        int maxStack;
        int maxLocals;

        public RewriteState(int maxStack) {
            this.maxStack = maxStack;
        }

        /**
         * Keeps the largest value any edit asked for, so the limits never shrink.
         */
        void update(int locals, int stack) {
            if (maxLocals < locals)
                maxLocals = locals;
            if (maxStack < stack)
                maxStack = stack;
        }
    }

    /** Called for each method call. */
    public void edit(MethodInvokeInsn call) throws CannotCompileException {
    }

    /** Called for each this() or super() call in a constructor. */
    public void edit(ConstructorElement call) throws CannotCompileException {
    }

    /** Called for each new expression: a "new" and the constructor call that initialises it. */
    public void edit(NewExpression expr) throws CannotCompileException {
    }

    /** Called for each exception handler of the code, after the instructions. */
    public void edit(CatchHandler handler) throws CannotCompileException {
    }

    /**
     * Walks the whole code of member, then its exception handlers; raises the code's limits to what
     * the edits need and rebuilds the stack map when an edit changed the code. True when one did.
     */
    public boolean visit(ClassDescriptor owner, MemberInfo member) throws CannotCompileException {
        CodeAttribute codeAttr = member.getCodeAttribute();
        if (codeAttr == null)
            return false;
        CodeBuffer code = codeAttr.getCodeInfo();
        // This starts at 0 because its maxStack is the extra stack the edits need, added to the
        // code's own limit below.
        RewriteState state = new RewriteState(0);
        boolean edited = visit(owner, member, state, code, code.getCodeLength());
        // the handlers the edits add are not visited
        ExceptionTable et = codeAttr.getExceptionTable();
        for (int i = 0, n = et.size(); i < n; ++i) {
            CatchHandler handler = new CatchHandler(et, i, code, owner, member);
            edit(handler);
            if (handler.isModified()) {
                state.update(handler.getMaxLocals(), handler.getMaxStack());
                edited = true;
            }
        }
        // Locals grow only to the largest number an edit needs.
        if (codeAttr.getMaxLocals() < state.maxLocals)
            codeAttr.setMaxLocals(state.maxLocals);
        // The stack is added, not maxed: the edits' need comes on top of what the original code
        // uses.
        codeAttr.setMaxStack(codeAttr.getMaxStack() + state.maxStack);
        try {
            // The stack map is rebuilt only for edited code.
            if (edited)
                member.addDebugAttributes(owner.getTypePool(), owner.getClassFile());
        } catch (TransformException e) {
            throw new CannotCompileException(e);
        }
        return edited;
    }

    /**
     * Walks the code from its current position up to endPos; true when an edit changed it.
     */
    boolean visit(ClassDescriptor owner, MemberInfo member, RewriteState state, CodeBuffer code, int endPos)
            throws CannotCompileException {
        boolean edited = false;
        // the "new" instructions whose constructor call is still to come
        NewOp newList = null;
        try {
            while (code.hasNext() && code.lookAhead() < endPos) {
                // This is the length before the edit, used to measure how much the edit changed
                // it.
                int size = code.getCodeLength();
                int pos = code.next();
                int c = code.getOpcode(pos);
                BytecodeExpression expr = null;
                if (c == NEW) {
                    // Pushed here so the next matching constructor call pairs with the most recent
                    // new still waiting.
                    newList = new NewOp(newList, pos, member.getConstantPool().getClassName(code.readU2(pos + 1)));
                } else if (c == INVOKESPECIAL && newList != null
                        && member.getConstantPool().isConstructorOf(newList.type, code.readU2(pos + 1)) > 0) {
                    NewExpression call = new NewExpression(pos, code, owner, member, newList.type, newList.pos);
                    edit(call);
                    expr = call;
                    newList = newList.next;
                } else if (c == INVOKESPECIAL
                        && member.getConstantPool().getMemberName(code.readU2(pos + 1)).equals(MemberInfo.INIT_NAME)) {
                    ConstructorElement call = new ConstructorElement(pos, code, owner, member);
                    edit(call);
                    expr = call;
                } else if (c == INVOKEVIRTUAL || c == INVOKESPECIAL || c == INVOKESTATIC || c == INVOKEINTERFACE) {
                    MethodInvokeInsn call = new MethodInvokeInsn(pos, code, owner, member);
                    edit(call);
                    expr = call;
                }
                if (expr != null && expr.isModified()) {
                    state.update(expr.getMaxLocals(), expr.getMaxStack());
                    edited = true;
                    // endPos moves with the code, so the walk stops at the same instruction. An
                    // edit from 40 to 52 bytes moves endPos 100 to 112.
                    endPos += code.getCodeLength() - size;
                }
            }
        } catch (TransformException e) {
            throw new CannotCompileException(e);
        }
        return edited;
    }
}
