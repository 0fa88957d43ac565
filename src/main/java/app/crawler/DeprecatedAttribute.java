package app.crawler;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

public class DeprecatedAttribute extends Attribute2 {
    public static final String NAME = "Deprecated";

    DeprecatedAttribute(TypeRegistry pool, int length, DataInputStream input) throws IOException {
        super(pool, length, input);
    }

    public DeprecatedAttribute(TypeRegistry pool) {
        super(pool, NAME, new byte[0]);
    }

    @Override
    public Attribute2 copy(TypeRegistry constantPool, Map map) {
        return new DeprecatedAttribute(constantPool);
    }
}
