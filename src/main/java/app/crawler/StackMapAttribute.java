package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The StackMap attribute of CLDC class files. The body is kept as read (see AttributeInfo).
 */
public class StackMapAttribute extends AttributeInfo {

    /**
     * The entries are kept as raw bytes and are never parsed.
     */
    StackMapAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
