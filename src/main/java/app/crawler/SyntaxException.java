package app.crawler;

public class SyntaxException extends VisitException {
    public SyntaxException(Token tok) {
        // The message quotes the text of the token at which parsing failed.
        super("syntax error near \"" + tok.getText() + "\"", tok);
    }
}
