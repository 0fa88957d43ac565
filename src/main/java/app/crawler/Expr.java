/*
 * Represents an operator node in an expression tree: the opcode, an operand held as the node's
 * element and, when built with createWithChild, a second operand in a wrapped child node. accept
 * dispatches to the visitor's visitExpr, and getOpName renders the opcode for display.
 */
package app.crawler;

import javassist.compiler.TokenId;

public class Expr extends ExpressionNode implements TokenId {
	protected int opcode;

	Expr(int op, ExprValue operand, ExpressionNode left) {
		super(operand, left);
		opcode = op;
	}

	Expr(int op, ExprValue operand) {
		super(operand);
		opcode = op;
	}

	static public Expr createWithChild(int op, ExprValue operand,
			ExprValue left) {
		return new Expr(op, operand, new ExpressionNode(left));
	}

	static public Expr create(int op, ExprValue operand) {
		return new Expr(op, operand);
	}

	public int getOpcode() {
		return this.opcode;
	}

	public void setOpcode(int opcode) {
		this.opcode = opcode;
	}

	public ExprValue getOperand() {
		return peekElement();
	}

	public void setOperand(ExprValue operand) {
		assignElement(operand);
	}

	public ExprValue getChildOperand() {
		return peekNext().peekElement();
	}

	public void setChildOperand(ExprValue operand) {
		peekNext().assignElement(operand);
	}

	@Override
	public void accept(ExprVisitor visitor) throws CompileException {
		visitor.visitExpr(this);
	}

	public String getOpName() {
		if (this.opcode < 128) {
			// Opcodes below 128 are the operator character itself, so 43 prints as +.
			return String.valueOf((char) this.opcode);
		}
		if ((350 <= this.opcode) && (this.opcode <= 371)) {
			// Opcodes 350 to 371 index the inherited opNames table, with 350 giving entry 0.
			// Anything unmatched prints as its number.
			return opNames[(this.opcode - 350)];
		}
		if (this.opcode == 323) {
			return "instanceof";
		}
		return String.valueOf(this.opcode);
	}

	@Override
	protected String getSimpleName() {
		return "op:" + getOpName();
	}
}
