package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The BootstrapMethods attribute of a class. The body is kept as read (see AttributeInfo).
 */
public class BootstrapMethodsAttribute extends AttributeInfo {

    /**
     * Reads the whole attribute through AttributeInfo; this class parses none of its entries.
     */
    BootstrapMethodsAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }
}
