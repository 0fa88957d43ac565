package app.crawler;

/**
 * What a $proceed call in compiled source does: its type check and its code. Either may throw
 * CompileException to end the compile.
 */
public interface ProceedHandler {
     public void checkProceed(TypeChecker checker, ExpressionNode args) throws CompileException;

     public void compileProceed(ExpressionCompiler compiler, CodeWriter writer, ExpressionNode args) throws CompileException;
}
