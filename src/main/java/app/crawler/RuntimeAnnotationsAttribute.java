package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The Runtime(In)VisibleAnnotations attribute. The body is kept as read (see Attribute2).
 */
public class RuntimeAnnotationsAttribute extends Attribute2 {

    RuntimeAnnotationsAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
