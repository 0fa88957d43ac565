package app.crawler;

public class MethodElement extends ExpressionNode {

    public static final String CONSTRUCTOR_NAME = "<init>";

    public MethodElement(ExprValue expr, ExpressionNode parent) {
        super(expr, parent);
    }

    /**
     * A missing method reference yields false rather than an exception.
     */
    public boolean isConstructor() {
        MethodRef CpMethodInfo = getOwnerInfo().getMethodRef();
        return (CpMethodInfo != null) && (CONSTRUCTOR_NAME.equals(CpMethodInfo.getName()));
    }

    /**
     * Child slots are read by fixed position (2, 3 and 4). The casts throw ClassCastException if a
     * slot holds another node kind.
     */
    public ExpressionNode getThirdType() {
        return (ExpressionNode)nodeAt(3).peekElement();
    }

    public ExpressionNode getSecondType() {
        return (ExpressionNode)nodeAt(2).peekElement();
    }

    public ExpressionNode getDeclaringType() {
        return (ExpressionNode)getElement();
    }

    /**
     * The owner is the element of the next node, not of a numbered slot.
     */
    public OwnerInfo getOwnerInfo() {
        return (OwnerInfo)peekNext().peekElement();
    }

    public IntStatement getAnnotationDefault() {
        return (IntStatement)nodeAt(4).peekElement();
    }

    public void accept(ExprVisitor visitor)
            throws VisitException {
        visitor.visitMethodElement(this);
    }

}
