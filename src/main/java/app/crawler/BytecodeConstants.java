package app.crawler;

/**
 * The JVM opcode numbers; javassist's Opcode interface holds them.
 */
public interface BytecodeConstants extends javassist.bytecode.Opcode {
}
