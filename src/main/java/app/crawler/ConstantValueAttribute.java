package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The ConstantValue attribute of a field. The body is kept as read (see Attribute2).
 */
public class ConstantValueAttribute extends Attribute2 {

    ConstantValueAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
