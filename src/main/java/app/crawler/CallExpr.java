package app.crawler;

import javassist.compiler.MemberResolver;

/**
 * A method call in the compiler's syntax tree (token id CALL); it keeps the method the call
 * resolves to.
 */
public class CallExpr extends Expr {
  /**
   * Stays null until setMethod is called.
   */
  private MemberResolver.Method method = null;

  /**
   * Private, so create is the only way in and the second value always arrives wrapped.
   */
  private CallExpr(ExprValue value, ExpressionNode expr) {
    // Every node of this class is built with the token id CALL.
    super(CALL, value, expr);
  }

  public void setMethod(MemberResolver.Method method) {
    // May be called again; getMethod returns the last method set.
    this.method = method;
  }

  public MemberResolver.Method getMethod() {
    return method;
  }

  /**
   * Builds a {@link CallExpr}, wrapping the second value in an {@link ExpressionNode}.
   */
  public static CallExpr create(ExprValue value, ExprValue expr) {
    // Only the second value is wrapped, so callers pass two plain values.
    return new CallExpr(value, new ExpressionNode(expr));
  }

  @Override
  public void accept(ExprVisitor v) throws CompileException {
    v.visitCallExpr(this);
  }
}
