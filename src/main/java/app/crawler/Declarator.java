package app.crawler;

/**
 * A declarator in the compiler's syntax tree: its element is the declared name.
 */
public class Declarator extends ExpressionNode {

    public Declarator(Symbol name) {
        super(name);
    }

    /**
     * The constructor stores a Symbol as the element, which this cast reads back.
     */
    public Symbol getVariable() {
        return (Symbol) getElement();
    }
}
