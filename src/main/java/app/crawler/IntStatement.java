package app.crawler;

/**
 * A statement in the compiler's syntax tree: an operator id (see Visitable) and its operands.
 */
public class IntStatement extends ExpressionNode implements Visitable {
    protected int opcode;

    public IntStatement(int op, ExprValue head, ExpressionNode tail) {
        super(head, tail);
        opcode = op;
    }
}
