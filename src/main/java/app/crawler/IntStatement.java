package app.crawler;

import javassist.compiler.TokenId;

/**
 * A statement in the compiler's syntax tree: an operator id (see TokenId) and its operands.
 */
public class IntStatement extends ExpressionNode implements TokenId {
    protected int opcode;

    public IntStatement(int op, ExprValue head, ExpressionNode tail) {
        super(head, tail);
        opcode = op;
    }
}
