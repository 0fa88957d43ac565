package app.crawler;

public class MethodDecl extends ExpressionNode {

    public static final String CONSTRUCTOR_NAME = "<init>";

    public MethodDecl(ExprValue expr, ExpressionNode parent) {
        super(expr, parent);
    }

    /**
     * A missing method reference yields false rather than an exception.
     */
    public boolean isConstructor() {
        Symbol symbol = getReturn().getVariable();
        return (symbol != null) && (CONSTRUCTOR_NAME.equals(symbol.getName()));
    }

    /**
     * Child slots are read by fixed position (2, 3 and 4). The casts throw ClassCastException if a
     * slot holds another node kind.
     */
    public ExpressionNode getThrows() {
        return (ExpressionNode)nodeAt(3).peekElement();
    }

    public ExpressionNode getParams() {
        return (ExpressionNode)nodeAt(2).peekElement();
    }

    public ExpressionNode getModifiers() {
        return (ExpressionNode)getElement();
    }

    /**
     * The return declarator (the method's name and return type) is the element of the next node, not
     * of a numbered slot.
     */
    public Declarator getReturn() {
        return (Declarator)peekNext().peekElement();
    }

    public Statement getBody() {
        return (Statement)nodeAt(4).peekElement();
    }

    public void accept(ExprVisitor visitor)
            throws CompileException {
        visitor.visitMethodDecl(this);
    }

}
