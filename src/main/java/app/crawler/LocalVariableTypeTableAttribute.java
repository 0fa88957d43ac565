package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The LocalVariableTypeTable attribute of a Code attribute. The body is kept as read (see AttributeInfo).
 */
public class LocalVariableTypeTableAttribute extends AttributeInfo {

    LocalVariableTypeTableAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        // This class can only be made from a stream; AttributeInfo reads the body from in.
        super(cp, nameIndex, in);
    }
}
