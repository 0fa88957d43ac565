package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The StackMapTable attribute of a Code attribute: one frame per branch target. The body is kept as read (see Attribute2).
 */
public class StackMapTableAttribute extends Attribute2 {

    StackMapTableAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }

    StackMapTableAttribute(ConstantPool cp, byte[] data) {
        super(cp, "StackMapTable", data);
    }
}
