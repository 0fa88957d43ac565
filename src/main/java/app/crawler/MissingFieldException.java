/*
 * Compile error for a missing field, keeping the field name and the ExprValue it was looked up on;
 * the message is "no such field: " plus the name.
 */
package app.crawler;

public class MissingFieldException extends CompileException {
    private String fieldName;
    private ExprValue owner;

    public MissingFieldException(String fieldName, ExprValue owner) {
        super("no such field: " + fieldName);
        this.fieldName = fieldName;
        this.owner = owner;
    }

    public String getFieldName() {
        return this.fieldName;
    }

    public ExprValue getOwner() {
        return this.owner;
    }
}
