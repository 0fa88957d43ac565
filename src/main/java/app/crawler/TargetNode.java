package app.crawler;

/**
 * Opcode node that carries a jump target.
 */
public class TargetNode extends OpcodeNode {
  /**
   * Stays null until setTarget is called.
   */
  private ControlFlow.Target target = null;

  private TargetNode(ExprValue value, ExpressionNode expr) {
    // Every node of this class is built with opcode 67.
    super(67, value, expr);
  }

  public void setTarget(ControlFlow.Target target) {
    this.target = target;
  }

  public ControlFlow.Target getTarget() {
    return target;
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
