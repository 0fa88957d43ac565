/*
 * Holds a class reference from a constant pool as the index of its UTF-8 name entry, and can
 * rename it, copy it into another pool and write it in class-file form. Equality and hashing use
 * only nameIndex, so two entries with the same name index are equal whatever their own index.
 * Because of this, remap and remapWith take the entry out of the supplied map before changing
 * nameIndex and put it back afterwards.
 */
package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

class ClassConstant extends ConstantEntry {
    static final int CONSTANT_CLASS_TAG = 7;

    int nameIndex;

    public ClassConstant(int nameIndex, int index) {
        super(index);
        this.nameIndex = nameIndex;
    }

    public ClassConstant(DataInputStream bis, int index)
        throws IOException {
        super(index);
        nameIndex = bis.readUnsignedShort();
    }

    public int hashCode() {
        return this.nameIndex;
    }

    public boolean equals(Object obj) {
        return obj instanceof ClassConstant
               && ((ClassConstant)obj).nameIndex == this.nameIndex;
    }

    public int getTag() {
        return CONSTANT_CLASS_TAG;
    }

    public String getClassName(ConstantPool pool) {
        return pool.getUtf8(this.nameIndex);
    }

    public void remap(ConstantPool pool, String oldName, String newName,
                           HashMap map) {
        String name = pool.getUtf8(this.nameIndex);
        String newStr = null;
        // An exact match renames a plain class name. Array descriptors starting with '[' go to
        // NameCodec.rename, and a result that is a different object from name counts as a change.
        if (name.equals(oldName))
            newStr = newName;
        else if (name.charAt(0) == '[') {
            String type = NameCodec.rename(name, oldName,
                                                       newName);
            if (name != type)
                newStr = type;
        }

        if (newStr != null) {
            if (map == null)
                this.nameIndex = pool.addUtf8(newStr);
            else {
                // The removal must happen while the old hash still applies; once nameIndex
                // changes, HashMap would search the wrong bucket and the stale key would stay
                // behind.
                map.remove(this);
                this.nameIndex = pool.addUtf8(newStr);
                map.put(this, this);
            }
        }
    }

    public void remapWith(ConstantPool pool, Map map, HashMap adders) {
        String name = pool.getUtf8(this.nameIndex);
        String newStr = null;
        // Array descriptors are renamed through the whole map. Other names are looked up directly,
        // and a mapping to the same name is ignored.
        if (name.charAt(0) == '[') {
            String type = NameCodec.rename(name, map);
            if (name != type)
                newStr = type;
        } else {
            String newName = (String)map.get(name);
            if (newName != null && !newName.equals(name))
                newStr = newName;
        }

        if (newStr != null) {
            if (adders == null)
                this.nameIndex = pool.addUtf8(newStr);
            else {
                adders.remove(this);
                this.nameIndex = pool.addUtf8(newStr);
                adders.put(this, this);
            }
        }
    }

    /**
     * Resolves the name in the source pool, substitutes its toRemove mapping when there is one,
     * and returns whatever dest.addClass gives for the result; for example "a/B" mapped to "c/D"
     * adds "c/D".
     */
    public int copyTo(ConstantPool pool, ConstantPool dest, Map toRemove) {
        String name = pool.getUtf8(this.nameIndex);
        if (toRemove != null) {
            String toName = (String)toRemove.get(name);
            if (toName != null)
                name = toName;
        }
        return dest.addClass(name);
    }

    /**
     * Three bytes: tag 7, then the two-byte name index.
     */
    public void writeTo(DataOutputStream s) throws IOException {
        s.writeByte(CONSTANT_CLASS_TAG);
        s.writeShort(this.nameIndex);
    }

    /**
     * Prints the index, not the name; nameIndex 12 gives "Class #12".
     */
    public void printTo(PrintWriter out) {
        out.print("Class #");
        out.println(this.nameIndex);
    }
}
