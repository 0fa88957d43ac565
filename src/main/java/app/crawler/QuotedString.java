/*
 * Holds a string literal for an expression tree; toString adds surrounding double quotes, and
 * accept calls the visitor's visitQuotedString.
 */
package app.crawler;

public class QuotedString extends ExprValue {
    protected String value;
    
    public QuotedString(String v) {
        value = v;
    }

    public String getValue() { return value; }

    @Override
    public String toString() { return '"' + value + '"'; }

    @Override
    public void accept(ExprVisitor v) {
        v.visitQuotedString(this);
    }
}
