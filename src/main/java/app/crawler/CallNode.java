package app.crawler;

/**
 * The source compiler's code generator, handed to a NodeVisitor (javassist's JvstCodeGen in that
 * design). The compiler is missing; its members (compileInvocation, setResultType, called by
 * MethodBodyWriter) come with it.
 */
public class CallNode {
}
