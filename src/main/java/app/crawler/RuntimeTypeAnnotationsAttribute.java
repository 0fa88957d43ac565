package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The Runtime(In)VisibleTypeAnnotations attribute. The body is kept as read (see AttributeInfo).
 */
public class RuntimeTypeAnnotationsAttribute extends AttributeInfo {

    /**
     * Reading is left entirely to AttributeInfo; this subclass only names the kind.
     */
    RuntimeTypeAnnotationsAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
