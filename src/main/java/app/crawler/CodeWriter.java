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

    /** The emitted code as a Code attribute of the pool. */
    public ClassWriterOptions toCodeAttribute() {
        return ClassWriterOptions.fromJavassist(pool, code.toCodeAttribute());
    }
}
