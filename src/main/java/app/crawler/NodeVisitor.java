package app.crawler;

/**
 * Callbacks for entry and call nodes. Either may throw VisitException to end the visit.
 */
public interface NodeVisitor {
     public void visitEntryNode(EntryNode ee, ExpressionNode descendants) throws VisitException;

     public void visitCallNode(CallNode callNode, CodeWriter writer, ExpressionNode args) throws VisitException;
}
