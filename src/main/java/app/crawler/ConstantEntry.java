package app.crawler;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * An entry of the constant-pool table (javassist's ConstInfo): its index in the pool, its tag,
 * renaming, copying into another pool, writing and printing.
 */
abstract class ConstantEntry {
    /**
     * The slot of this entry in its own pool. copyTo returns the slot of the copy in dest, which
     * can differ from this one.
     */
    int index;

    ConstantEntry(int index) {
        this.index = index;
    }

    public abstract int getTag();

    /** Renames the class oldName to newName in this entry; keyMap, when given, is rehashed. */
    public void remap(ConstantPool pool, String oldName, String newName, HashMap keyMap) {
    }

    /** Renames classes by classNameMap in this entry; keyMap, when given, is rehashed. */
    public void remapWith(ConstantPool pool, Map classNameMap, HashMap keyMap) {
    }

    /** Adds a copy of this entry to dest, renaming classes by classNameMap; returns its index in dest. */
    public abstract int copyTo(ConstantPool pool, ConstantPool dest, Map classNameMap);

    public abstract void writeTo(DataOutputStream out) throws IOException;

    /**
     * Writes a readable listing form; writeTo gives the class-file form.
     */
    public abstract void printTo(PrintWriter out);
}
