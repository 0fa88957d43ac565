package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The LocalVariableTable attribute of a Code attribute. The body is kept as read (see AttributeInfo).
 */
public class LocalVariableTableAttribute extends AttributeInfo {

    /**
     * AttributeInfo reads the body from in; nameIndex points to the attribute's name.
     */
    LocalVariableTableAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }

    /**
     * Builds a new attribute named "LocalVariableTable" with the given body.
     */
    LocalVariableTableAttribute(ConstantPool cp, byte[] data) {
        super(cp, "LocalVariableTable", data);
    }
}
