/*
 * A raw HashMap with int helpers: putInt boxes the number, and getInt unboxes it but returns -1
 * for a missing key, so a stored -1 reads the same as an absent one.
 */
package app.crawler;

import java.util.HashMap;

public final class IntegerValueMap extends HashMap
{
    public IntegerValueMap()
    {
        super();
    }

    public int getInt(String sName)
    {
        int nReturn = -1;
        Object oValue = get(sName);
        if (oValue != null)
            nReturn = ((Integer) oValue).intValue();
        return nReturn;
    }

    public void putInt(String sName, int nValue)
    {
        Object oValue = new Integer(nValue);
        put(sName, oValue);
    }
}
