package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The MethodParameters attribute of a method. The body is kept as read (see AttributeInfo).
 */
public class MethodParametersAttribute extends AttributeInfo {

    MethodParametersAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
