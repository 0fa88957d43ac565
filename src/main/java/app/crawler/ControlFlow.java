package app.crawler;

/**
 * What the compiler resolves in its syntax tree.
 */
public class ControlFlow {

    /** The method that a call node resolves to (cached on the TargetNode). */
    public static class Target {
    }
}
