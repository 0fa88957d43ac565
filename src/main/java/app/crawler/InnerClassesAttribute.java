package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The InnerClasses attribute of a class. The body is kept as read (see AttributeInfo).
 */
public class InnerClassesAttribute extends AttributeInfo {

    /**
     * All reading of the attribute body is done by the AttributeInfo constructor.
     */
    InnerClassesAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
