package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The MethodParameters attribute of a method. The body is kept as read (see Attribute2).
 */
public class MethodParametersAttribute extends Attribute2 {

    MethodParametersAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
