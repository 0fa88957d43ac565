package app.crawler;

import javassist.bytecode.Bytecode;
import javassist.bytecode.Opcode;

/**
 * Emits the bytecode of a new method body into a class's constant pool; javassist's Bytecode does
 * the emitting.
 */
public class CodeWriter {

    /**
     * The Code attribute built at the end is tied to this pool, which is the one the Bytecode
     * emits its entries into.
     */
    private final ConstantPool pool;
    private final Bytecode code;

    /**
     * maxStack and maxLocals are only starting values; initLocals, setMaxLocals and setMaxStack
     * overwrite them.
     */
    public CodeWriter(ConstantPool pool, int maxStack, int maxLocals) {
        this.pool = pool;
        this.code = new Bytecode(pool.getConstPool(), maxStack, maxLocals);
    }

    /** A writer over code already started, such as the bytecode of javassist's compiler. */
    CodeWriter(ConstantPool pool, Bytecode code) {
        this.pool = pool;
        this.code = code;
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
        // The receiver of an instance method takes slot 0, so one slot is added. For example, an
        // instance method with params (int, long) and 2 locals gets 2 + 1 + 1 + 2 = 6 slots.
        int n = isStatic ? locals : locals + 1;
        // A long or double takes two local slots and every other type takes one. A null params
        // array counts as no parameters.
        for (int i = 0; params != null && i < params.length; i++)
            n += params[i] == ClassDescriptor.longType || params[i] == ClassDescriptor.doubleType ? 2 : 1;
        code.setMaxLocals(n);
    }

    /** Pushes the reference held in the given local (aload). */
    public void addAload(int local) {
        code.addAload(local);
    }

    /** Pushes the parameters held from local offset on; returns the slots they take. */
    public int addLoadParameters(ClassDescriptor[] params, int offset) {
        // n is both the offset of the next parameter's slot and the running slot count. A
        // primitive advances it by the size javassist's addLoad returns (1, or 2 for long and
        // double); a reference advances it by one.
        int n = 0;
        for (int i = 0; params != null && i < params.length; i++) {
            if (params[i] instanceof PrimitiveType)
                n += code.addLoad(offset + n, BytecodeBuilderBase.javassistType((PrimitiveType) params[i]));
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

    /** Emits the opcode, counting its effect on the stack. */
    public void addOpcode(int opcode) {
        code.addOpcode(opcode);
    }

    /** Stores the reference on the stack into local n. */
    public void addAstore(int n) {
        code.addAstore(n);
    }

    /** Stores the value of the type on the stack into local n. */
    public void writeArg(int n, ClassDescriptor type) {
        if (type instanceof PrimitiveType)
            code.addStore(n, BytecodeBuilderBase.javassistType((PrimitiveType) type));
        else
            code.addAstore(n);
    }

    /** Pushes the zero value of the type (null for a reference). */
    public void addConstZero(ClassDescriptor type) {
        if (type instanceof PrimitiveType)
            code.addConstZero(BytecodeBuilderBase.javassistType((PrimitiveType) type));
        else
            code.addOpcode(Opcode.ACONST_NULL);
    }

    /** Stores the value of the type on the stack into local n. */
    public void addStore(int n, ClassDescriptor type) {
        writeArg(n, type);
    }

    /** Loads the value of the type held in local n. */
    public void addLoad(int n, ClassDescriptor type) {
        if (type instanceof PrimitiveType)
            code.addLoad(n, BytecodeBuilderBase.javassistType((PrimitiveType) type));
        else
            code.addAload(n);
    }

    /** The emitted bytes. */
    public byte[] getBytes() {
        return code.get();
    }

    /** The exception table of the emitted code. */
    public ExceptionTable getExceptionTable() {
        javassist.bytecode.ExceptionTable et = code.getExceptionTable();
        // Each row holds the start pc, end pc, handler pc and catch-type pool index of one entry,
        // in table order.
        int[][] entries = new int[et.size()][];
        for (int i = 0; i < entries.length; i++)
            entries[i] = new int[] { et.startPc(i), et.endPc(i), et.handlerPc(i), et.catchType(i) };
        return new ExceptionTable(entries);
    }

    public int getMaxStack() {
        return code.getMaxStack();
    }

    public int getMaxLocals() {
        return code.getMaxLocals();
    }

    public void setMaxLocals(int maxLocals) {
        code.setMaxLocals(maxLocals);
    }

    /** Sets the current stack depth, such as 1 for the exception a handler starts with. */
    public void setStackSize(int depth) {
        code.setStackDepth(depth);
    }

    /** Emits a 2-byte operand: a constant-pool index or a branch offset. */
    public void addIndex(int index) {
        code.addIndex(index);
    }

    /** The offset the next instruction is emitted at. */
    public int getCurrentOffset() {
        return code.currentPc();
    }

    /** The emitted code as a Code attribute of the pool. */
    public CodeAttribute toCodeAttribute() {
        return CodeAttribute.fromJavassist(pool, code.toCodeAttribute());
    }
}
