package app.crawler;

/**
 * The compiler's lexer position that a syntax error reports; javassist's lexer does the work.
 */
public class Token extends javassist.compiler.Lex {

    public Token(String source) {
        super(source);
    }

    /** The source text around the current token. */
    public String getText() {
        return getTextAround();
    }
}
