package app.crawler;

public class BlockNode extends ExpressionNode {
     public BlockNode(ExprValue element, ExpressionNode parent) {
          super(element, parent);
     }

     // returns the "parent" element...
     public ExpressionNode getParent() {
          // Returns this node's element cast to ExpressionNode, not the parent given to the
          // constructor.
          return (ExpressionNode) getElement();
     }

     // returns the "delegate" node...
     public OwnerInfo getDelegate() {
          // The delegate is the element of the next node and must be an OwnerInfo.
          return (OwnerInfo) peekNext().peekElement();
     }

     // the element of the child at index 2...
     public ExprValue getThirdChild() {
          return nodeAt(2).peekElement();
     }

     @Override
     public void accept(ExprVisitor visitor) throws VisitException {
          visitor.visitBlock(this);
     }
}
