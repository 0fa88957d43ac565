package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The Runtime(In)VisibleParameterAnnotations attribute. The body is kept as read (see AttributeInfo).
 */
public class RuntimeParameterAnnotationsAttribute extends AttributeInfo {

    /**
     * The attribute body is read by the AttributeInfo constructor; this class adds nothing.
     */
    RuntimeParameterAnnotationsAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
