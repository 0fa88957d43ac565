package app.crawler;

/**
 * A visitor of the compiler's syntax tree: each node's accept calls the method for its kind. Every
 * method does nothing here; a visitor overrides the kinds it handles.
 */
public class ExprVisitor {

    public void visitNode(ExpressionNode node) throws CompileException {
    }

    /**
     * The value visits declare no CompileException, so overrides of them cannot throw it either.
     */
    public void visitNumeric(NumericValue value) {
    }

    public void visitDouble(DoubleValue value) {
    }

    public void visitQuotedString(QuotedString value) {
    }

    public void visitKeyword(Keyword keyword) throws CompileException {
    }

    public void visitSymbol(Symbol symbol) throws CompileException {
    }

    public void visitFieldDecl(FieldDecl node) throws CompileException {
    }

    public void visitMethodDecl(MethodDecl node) throws CompileException {
    }

    public void visitExpr(Expr node) throws CompileException {
    }

    public void visitCallExpr(CallExpr node) throws CompileException {
    }
}
