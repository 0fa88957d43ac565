/*
 * Serializes an Iterator as a list of unknown length. Each remaining element goes through
 * writeObject, and the closing marker is written only when the writer asks for one.
 */
package app.crawler;

import java.io.IOException;
import java.util.Iterator;

/**
 * Iteratorの要素を書き出す
 */
public class IteratorWriter extends ObjectSerializer {

    static private IteratorWriter instance;

    static public IteratorWriter getInstance() {
        if (instance == null)
            instance = new IteratorWriter();
        return instance;
    }


    @Override
    public void write(Object o, ValueWriter writer) throws IOException {

        Iterator it = (Iterator) o;
        // The size -1 is passed because the element count is not known until the iterator is
        // consumed.
        boolean hasEnd = writer.writeListBegin(-1, null);

        while (it.hasNext())
            writer.writeObject(it.next());

        // writeListEnd is written after the elements, and only if writeListBegin returned true.
        if (hasEnd)
            writer.writeListEnd();
    }
}
