package app.crawler;

import javassist.bytecode.Bytecode;

/**
 * Emits the bytecode of a new method body into a class's constant pool; javassist's Bytecode does
 * the emitting.
 */
public class CodeWriter {

    private final TypeRegistry pool;
    private final Bytecode code;

    public CodeWriter(TypeRegistry pool, int maxStack, int maxLocals) {
        this.pool = pool;
        this.code = new Bytecode(pool.getConstPool(), maxStack, maxLocals);
    }

    Bytecode bytecode() {
        return code;
    }

    public void pushInt(int i) {
        code.addIconst(i);
    }

    public void pushLong(long l) {
        code.addLconst(l);
    }

    public void pushString(String s) {
        code.addLdc(s);
    }

    /** Sets max_locals to the receiver (unless isStatic), the parameters and locals more slots. */
    public void initLocals(boolean isStatic, ClassDescriptor[] params, int locals) {
        int n = isStatic ? locals : locals + 1;
        for (int i = 0; params != null && i < params.length; i++)
            n += params[i] == ClassDescriptor.longType || params[i] == ClassDescriptor.doubleType ? 2 : 1;
        code.setMaxLocals(n);
    }

    /** Pushes the receiver (local 0) before the super constructor call. */
    public void startBody(int local) {
        code.addAload(local);
    }

    /** Pushes the parameters held from local offset on; returns the slots they take. */
    public int countArgSlots(ClassDescriptor[] params, int offset) {
        int n = 0;
        for (int i = 0; params != null && i < params.length; i++) {
            if (params[i] instanceof WideDescriptor)
                n += code.addLoad(offset + n, BytecodeBuilderBase.javassistType((WideDescriptor) params[i]));
            else
                code.addAload(offset + n++);
        }
        return n;
    }

    public void invokeSpecial(int classIndex, String name, String desc) {
        code.addInvokespecial(classIndex, name, desc);
    }

    public void setMaxStack(int maxStack) {
        code.setMaxStack(maxStack);
    }

    public void emit(int opcode) {
        code.add(opcode);
    }

    public void invokeConstructor(ClassDescriptor owner, String name, String desc) {
        code.addInvokespecial(owner.getName(), name, desc);
    }

    /** The emitted code as a Code attribute of the pool. */
    public ClassWriterOptions toCodeAttribute() {
        return ClassWriterOptions.fromJavassist(pool, code.toCodeAttribute());
    }
}
