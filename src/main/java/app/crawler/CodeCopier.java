package app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * The class renames applied when code is copied from one class to another: keys and values are
 * kept as JVM names ("java/lang/String"), as descriptors and constant pools hold them.
 */
public class CodeCopier extends HashMap {

    public CodeCopier() {
    }

    CodeCopier(Map renames) {
        if (renames != null)
            putAll(renames);
    }

    @Override
    public Object put(Object oldName, Object newName) {
        return super.put(NameCodec.normalize((String) oldName), NameCodec.normalize((String) newName));
    }
}
