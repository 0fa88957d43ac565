package app.crawler;

import javassist.compiler.CompileError;
import javassist.compiler.JvstCodeGen;
import javassist.compiler.MemberResolver;
import javassist.compiler.ast.ASTList;

/**
 * The source compiler's code generator, handed to a ProceedHandler (javassist's JvstCodeGen in that
 * design). The compiler is javassist's: this wraps its JvstCodeGen (see CodeEmitter.setHandler).
 */
public class ExpressionCompiler {

    private final CodeEmitter emitter;
    private final JvstCodeGen gen;

    ExpressionCompiler(CodeEmitter emitter, JvstCodeGen gen) {
        this.emitter = emitter;
        this.gen = gen;
    }

    /** The arguments of a $proceed call as javassist's compiler parsed them. */
    static final class Args extends ExpressionNode {
        final ASTList list;

        Args(ASTList list) {
            // The cast selects the ExprValue constructor for null. The arguments live in list, not
            // in the node element.
            super((ExprValue) null);
            this.list = list;
        }
    }

    /** Emits the call of the method name of type with args (javassist's atMethodCallCore). */
    public void compileInvocation(ClassDescriptor type, String name, ExpressionNode args, boolean isStatic,
                                  boolean isSpecial, int aload0pos, MemberResolver.Method found) throws CompileException {
        try {
            // args must be an Args, or the cast throws ClassCastException.
            gen.atMethodCallCore(emitter.javassistType(type), name, ((Args) args).list, isStatic, isSpecial,
                    aload0pos, found);
        } catch (CompileError e) {
            // Only the message is carried over; the CompileError itself is not kept as a cause.
            throw new CompileException(e.getMessage());
        }
    }

    /** Makes the type the type of the expression compiled. */
    public void setResultType(ClassDescriptor type) throws CompileException {
        try {
            gen.setType(emitter.javassistType(type));
        } catch (CompileError e) {
            throw new CompileException(e.getMessage());
        }
    }
}
