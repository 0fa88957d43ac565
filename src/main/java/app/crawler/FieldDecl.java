package app.crawler;

public class FieldDecl extends ExpressionNode {
     public FieldDecl(ExprValue element, ExpressionNode parent) {
          // The second argument becomes the next node. getDeclarator casts that node's element to
          // Declarator, so any other element type throws ClassCastException there.
          super(element, parent);
     }

     // returns the modifiers...
     public ExpressionNode getModifiers() {
          // Returns this node's element cast to ExpressionNode, not the parent given to the
          // constructor.
          return (ExpressionNode) getElement();
     }

     // returns the declarator...
     public Declarator getDeclarator() {
          // The declarator is the element of the next node and must be a Declarator.
          return (Declarator) peekNext().peekElement();
     }

     // the initializer, the element of the child at index 2...
     public ExprValue getInit() {
          return nodeAt(2).peekElement();
     }

     @Override
     public void accept(ExprVisitor visitor) throws CompileException {
          visitor.visitFieldDecl(this);
     }
}
