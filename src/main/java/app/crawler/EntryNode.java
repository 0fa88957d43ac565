package app.crawler;

/**
 * The source compiler's type checker, handed to a NodeVisitor (javassist's JvstTypeChecker in
 * that design). The compiler is missing; its members (checkInvocation, markResultType, called by
 * MethodBodyWriter) come with it.
 */
public class EntryNode {
}
