package app.crawler;

/**
 * A visitor of the compiler's syntax tree: each node's accept calls the method for its kind. Every
 * method does nothing here; a visitor overrides the kinds it handles.
 */
public class ExprVisitor {

    public void visitNode(ExpressionNode node) throws VisitException {
    }

    public void visitNumeric(NumericValue value) {
    }

    public void visitDouble(DoubleValue value) {
    }

    public void visitQuotedString(QuotedString value) {
    }

    public void visitItemRef(ItemRef ref) throws VisitException {
    }

    public void visitMethodRef(MethodRef ref) throws VisitException {
    }

    public void visitBlock(BlockNode node) throws VisitException {
    }

    public void visitMethodElement(MethodElement node) throws VisitException {
    }

    public void visitOpcode(OpcodeNode node) throws VisitException {
    }

    public void visitTarget(TargetNode node) throws VisitException {
    }
}
