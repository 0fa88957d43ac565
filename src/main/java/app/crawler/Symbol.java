package app.crawler;

/**
 * A name (identifier) in the compiler's syntax tree.
 */
public class Symbol extends ExprValue {
    /**
     * The identifier text. toString returns it unchanged, so a printed tree shows the bare name.
     */
    protected String name;

    public Symbol(String name) {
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
    public void accept(ExprVisitor v) throws CompileException {
        v.visitSymbol(this);
    }
}
