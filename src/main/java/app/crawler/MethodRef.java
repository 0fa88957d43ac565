package app.crawler;

/**
 * A name (identifier) in the compiler's syntax tree.
 */
public class MethodRef extends ExprValue {
    protected String name;

    public MethodRef(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void accept(ExprVisitor v) throws VisitException {
        v.visitMethodRef(this);
    }
}
