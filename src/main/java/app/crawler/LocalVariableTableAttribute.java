package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The LocalVariableTable attribute of a Code attribute. The body is kept as read (see Attribute2).
 */
public class LocalVariableTableAttribute extends Attribute2 {

    LocalVariableTableAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }

    LocalVariableTableAttribute(ConstantPool cp, byte[] data) {
        super(cp, "LocalVariableTable", data);
    }
}
