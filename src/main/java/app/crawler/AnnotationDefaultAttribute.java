package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The AnnotationDefault attribute of an annotation member. The body is kept as read (see AttributeInfo).
 */
public class AnnotationDefaultAttribute extends AttributeInfo {

    /**
     * Package-private, so only code in app.crawler constructs it, reading the body from in.
     */
    AnnotationDefaultAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
