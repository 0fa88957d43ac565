package app.crawler;

/**
 * A declarator in the compiler's syntax tree: its element is the declared name.
 */
public class OwnerInfo extends ExpressionNode {

    public OwnerInfo(MethodRef name) {
        super(name);
    }

    public MethodRef getMethodRef() {
        return (MethodRef) getElement();
    }
}
