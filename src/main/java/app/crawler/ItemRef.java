package app.crawler;

/**
 * An expression value that refers to an item by its numeric id.
 */
public class ItemRef extends ExprValue {
    protected int itemId;
    public ItemRef(int itemId) { this.itemId = itemId; }
    public int getItemId() { return itemId; }
    @Override
	public String toString() {
    	// Printed in the form "id:" followed by the id, for example "id:42".
    	return "id:" + itemId;
    }

    @Override
    public void accept(ExprVisitor v) throws VisitException   {
       v.visitItemRef(this);
    }
}
