package app.crawler;

import javassist.compiler.MemberResolver;

/**
 * Opcode node that carries a jump target.
 */
public class TargetNode extends OpcodeNode {
  /**
   * Stays null until setMethod is called.
   */
  private MemberResolver.Method method = null;

  private TargetNode(ExprValue value, ExpressionNode expr) {
    // Every node of this class is built with opcode 67.
    super(67, value, expr);
  }

  public void setMethod(MemberResolver.Method method) {
    this.method = method;
  }

  public MemberResolver.Method getMethod() {
    return method;
  }

  /**
   * Builds a {@link TargetNode}, wrapping the second value in an {@link ExpressionNode}.
   */
  public static TargetNode create(ExprValue value, ExprValue expr) {
    // Only the second value is wrapped, so callers pass two plain values.
    return new TargetNode(value, new ExpressionNode(expr));
  }

  @Override
  public void accept(ExprVisitor v) throws VisitException {
    v.visitTarget(this);
  }
}
