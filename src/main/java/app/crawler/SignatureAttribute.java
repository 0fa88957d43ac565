package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The Signature attribute (generic signature). The body is kept as read (see AttributeInfo).
 */
public class SignatureAttribute extends AttributeInfo {

    /**
     * The superclass reads the body from the stream as-is and does not parse it.
     */
    SignatureAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
