package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The SourceFile attribute: u2 index of the source file name. The body is kept as read (see AttributeInfo).
 */
public class SourceFileAttribute extends AttributeInfo {

    SourceFileAttribute(ConstantPool cp, int nameIndex, DataInputStream in) throws IOException {
        super(cp, nameIndex, in);
    }

    public String getFileName() {
        // The first two bytes of the body are a pool index of the UTF-8 entry that holds the file
        // name.
        return getPool().getUtf8(ByteCodec.readShort(getData(), 0));
    }
}
