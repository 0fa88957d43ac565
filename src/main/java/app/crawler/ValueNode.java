/*
 * Singly linked node carrying int, long, double and String value slots.
 */
package app.crawler;

class ValueNode {
    public ValueNode next = null;

    public int intValue;
    public long longValue;
    public double doubleValue;
    public String stringValue;
}
