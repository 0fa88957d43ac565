package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The Runtime(In)VisibleAnnotations attribute. The body is kept as read (see AttributeInfo).
 */
public class RuntimeAnnotationsAttribute extends AttributeInfo {

    /**
     * All parsing is left to the AttributeInfo constructor; nothing is added here.
     */
    RuntimeAnnotationsAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
