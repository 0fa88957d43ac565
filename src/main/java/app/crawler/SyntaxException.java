/*
 * Compile error whose message quotes the source text around the offending Javassist lexer token.
 */
package app.crawler;

import javassist.compiler.Lex;

public class SyntaxException extends CompileException {
    public SyntaxException(Lex tok) {
        super("syntax error near \"" + tok.getTextAround() + "\"", tok);
    }
}
