package app.crawler;

import javassist.compiler.CompileError;
import javassist.compiler.JvstTypeChecker;

/**
 * The source compiler's type checker, handed to a ProceedHandler (javassist's JvstTypeChecker in
 * that design). The compiler is javassist's: this wraps its JvstTypeChecker (see
 * CodeEmitter.setHandler).
 */
public class TypeChecker {

    private final CodeEmitter emitter;
    private final JvstTypeChecker checker;

    /**
     * Package-private; the emitter converts descriptors to javassist types for both checks.
     */
    TypeChecker(CodeEmitter emitter, JvstTypeChecker checker) {
        this.emitter = emitter;
        this.checker = checker;
    }

    /** Checks the call of the method name of type with args (javassist's atMethodCallCore). */
    public void checkInvocation(ClassDescriptor type, String name, ExpressionNode args) throws CompileException {
        try {
            // args must be an ExpressionCompiler.Args. Any other node type throws
            // ClassCastException.
            checker.atMethodCallCore(emitter.javassistType(type), name, ((ExpressionCompiler.Args) args).list);
        } catch (CompileError e) {
            // javassist's CompileError becomes this package's CompileException, which keeps only
            // the message.
            throw new CompileException(e.getMessage());
        }
    }

    /** Makes the type the type of the expression checked. */
    public void markResultType(ClassDescriptor type) throws CompileException {
        try {
            checker.setType(emitter.javassistType(type));
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }
}
