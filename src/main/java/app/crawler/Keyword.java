package app.crawler;

/**
 * A keyword of the source (this, super, true, null, ...) in the compiler's syntax tree, held as
 * its token id.
 */
public class Keyword extends ExprValue {
    protected int tokenId;
    /**
     * toString prints only this id, not the keyword's text.
     */
    public Keyword(int tokenId) { this.tokenId = tokenId; }
    public int getTokenId() { return tokenId; }
    @Override
	public String toString() {
    	// Printed in the form "id:" followed by the id, for example "id:42".
    	return "id:" + tokenId;
    }

    @Override
    public void accept(ExprVisitor v) throws CompileException   {
       // The visitor decides what to do with a keyword.
       v.visitKeyword(this);
    }
}
