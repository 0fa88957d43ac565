package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The ConstantValue attribute of a field. The body is kept as read (see AttributeInfo).
 */
public class ConstantValueAttribute extends AttributeInfo {

    /**
     * nameIndex is the pool index of the attribute's name. The body is read through AttributeInfo
     * and not parsed here.
     */
    ConstantValueAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
