package app.crawler;

/**
 * The basic cons cell class.  An expression list consists
 * of these elements in a singly-linked list.
 */
public class ExpressionNode extends ExprValue {
  /**
   * The object held in this cell.
   */
  private ExprValue element;

  /**
   * The next cell in this list (if any).
   */
  private ExpressionNode next;

  /**
   * Creates a new cell.
   */
  public ExpressionNode(ExprValue element, ExpressionNode next) {
    this.element = element;
    this.next = next;
  }

  /**
   * Creates a new (length 1) cell.
   *
   * @param element the object to hold in this cell
   */
  public ExpressionNode(ExprValue element) {
    this.element = element;
    this.next = null;
  }

  /**
   * Gets a list (of length 3) holding the specified elements. e.g. "e0 e1 e2."
   */
  public static ExpressionNode of(ExprValue e0, ExprValue e1, ExprValue e2) {
    // Built from the tail inward, so the result's order is e0, e1, e2.
    return new ExpressionNode(e0, new ExpressionNode(e1, new ExpressionNode(e2)));
  }

  // ----------------------------------------------------------------
  // Convenience interface
  // ----------------------------------------------------------------

  /**
   * Returns the element held in this cell.
   */
  @Override
  public ExprValue getElement() {
    return this.element;
  }

  /**
   * Returns the next cell in this list (if any).
   */
  @Override
  public ExprValue getNext() {
    return this.next;
  }

  /**
   * Sets the element held in this cell.
   */
  @Override
  public void setElement(ExprValue v) {
    this.element = v;
  }

  /**
   * Sets the next cell in this list.  Null says
   * that this is the last cell.
   */
  @Override
  public void setNext(ExprValue nextCell) {
    // A non-null value that is not an ExpressionNode throws ClassCastException. Null ends the
    // list.
    this.next = (ExpressionNode) nextCell;
  }

  /**
   * Returns the element held in this cell.
   */
  public ExprValue peekElement() {
    return this.element;
  }

  /**
   * Sets the element held in this cell.
   */
  public void assignElement(ExprValue v) {
    this.element = v;
  }

  /**
   * Returns the next cell in this list (if any).
   */
  public ExpressionNode peekNext() {
    return this.next;
  }

  /**
   * Sets the next cell in this list.  Null says
   * that this is the last cell.
   */
  public void assignNext(ExpressionNode nextCell) {
    this.next = nextCell;
  }

  /**
   * Accepts the specified visitor.
   */
  @Override
  public void accept(ExprVisitor visitor) throws CompileException {
    visitor.visitNode(this);
  }

  /**
   * Returns a printable form of this list.
   */
  @Override
  public String toString() {
    StringBuffer b = new StringBuffer();
    b.append("(<");
    b.append(getSimpleName());
    b.append('>');
    ExpressionNode cur = this;
    // Walks to a null next. Like size and concat, this assumes the list has no cycle.
    while (cur != null) {
      b.append(' ');
      b.append(cur.element == null ? "<null>" : cur.element.toString());
      cur = cur.next;
    }
    b.append(')');
    return b.toString();
  }

  /**
   * Returns the number of elements in this list.
   */
  public int size() {
    return nodeCount(this);
  }

  /* Static cons cell functions */
  /**
   * Returns the number of elements in this list.
   */
  public static int nodeCount(ExpressionNode list) {
    if (list == null) {
      return 0;
    }
    int res = 0;
    while (list != null) {
      list = list.next;
      res++;
    }
    return res;
  }

  /**
   * Gets the zero-based offset element in this list. Not particularly efficient.
   */
  public ExpressionNode nodeAt(int offset) {
    ExpressionNode nthCell = this;
    // There is no bounds check. On a 3-cell list, nodeAt(3) returns null and nodeAt(4) throws
    // NullPointerException. A negative offset returns this cell.
    while (offset-- > 0) {
      nthCell = nthCell.next;
    }
    return nthCell;
  }

  /**
   * Replaces the first occurrence of oldElement in this list with newElement.
   */
  public boolean replaceElement(ExprValue newElement, ExprValue oldElement) {
    ExpressionNode scanCell = this;
    while (scanCell != null) {
      // Elements are compared by identity, not equals. Only the first match is replaced.
      if (scanCell.element == oldElement) {
        scanCell.element = newElement;
        return true;
      }
      scanCell = scanCell.next;
    }

    return false;
  }

  /**
   * Appends a new element to the end of an existing list.
   */
  public static ExpressionNode append(ExpressionNode list, ExprValue e) {
    // Walks the whole list. When list is null, the new single cell is returned.
    return concat(list, new ExpressionNode(e));
  }

  /**
   * Concatenates the specified tails to the specified list.
   *
   * @param list      the source list
   * @param tails the list to append to the end of list
   * @return tails if list is null, otherwise list
   */
  public static ExpressionNode concat(ExpressionNode list, ExpressionNode tails) {
    if (list == null) {
      return tails;
    }

    ExpressionNode lastCell = list;
    while (lastCell.next != null) {
      lastCell = lastCell.next;
    }

    // Mutates the last cell of list. tails is linked in, not copied.
    lastCell.next = tails;
    return list;
  }
}
