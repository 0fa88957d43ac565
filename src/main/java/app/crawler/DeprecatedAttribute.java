/*
 * Models the class-file attribute named "Deprecated", which carries no data. The package
 * constructor reads one from a stream, and the public one builds it with an empty body. copy
 * ignores the map and creates a fresh empty attribute in the target pool.
 */
package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

public class DeprecatedAttribute extends AttributeInfo {
    public static final String NAME = "Deprecated";

    DeprecatedAttribute(ConstantPool pool, int length, DataInputStream input) throws IOException {
        super(pool, length, input);
    }

    public DeprecatedAttribute(ConstantPool pool) {
        super(pool, NAME, new byte[0]);
    }

    @Override
    public AttributeInfo copy(ConstantPool constantPool, Map map) {
        return new DeprecatedAttribute(constantPool);
    }
}
