package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The EnclosingMethod attribute of a local or anonymous class. The body is kept as read (see AttributeInfo).
 */
public class EnclosingMethodAttribute extends AttributeInfo {

    /**
     * AttributeInfo reads the body; nothing here parses the class or method indexes.
     */
    EnclosingMethodAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
