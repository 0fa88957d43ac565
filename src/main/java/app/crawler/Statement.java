package app.crawler;

import javassist.compiler.TokenId;

/**
 * A statement in the compiler's syntax tree: an operator id (see TokenId) and its operands.
 */
public class Statement extends ExpressionNode implements TokenId {
    protected int opcode;

    public Statement(int op, ExprValue head, ExpressionNode tail) {
        super(head, tail);
        // The operator id is fixed at construction; head and tail go to the base node.
        opcode = op;
    }
}
