package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The StackMapTable attribute of a Code attribute: one frame per branch target. The body is kept as read (see AttributeInfo).
 */
public class StackMapTableAttribute extends AttributeInfo {

    StackMapTableAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }

    /**
     * Builds the attribute from a body already encoded, under the name "StackMapTable".
     */
    StackMapTableAttribute(ConstantPool cp, byte[] data) {
        super(cp, "StackMapTable", data);
    }
}
