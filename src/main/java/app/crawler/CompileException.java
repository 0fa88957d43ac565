package app.crawler;

import javassist.compiler.Lex;

/**
 * Thrown by a visitor of the compiler's syntax tree (ExprValue) to end the visit with an error.
 */
public class CompileException extends Exception {

    public CompileException(String message) {
        super(message);
    }

    /** An error found by the lexer; the message already quotes the text around the token. */
    public CompileException(String message, Lex lexer) {
        // Only the message is kept; the lexer is not stored in the exception.
        super(message);
    }
}
