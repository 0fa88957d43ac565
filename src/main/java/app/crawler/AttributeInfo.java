/*
 * Models one class-file attribute as a constant-pool name index plus raw body bytes, and reads,
 * sizes, copies and writes lists of them. readAttribute reads the two-byte name index and looks
 * the name up in the pool. It then hands the stream to the matching subclass, or keeps the raw
 * bytes in a plain AttributeInfo when no name matches. write emits the same layout that is read,
 * so getSize and computeSize give the byte count write produces. The rename, remap and mapping
 * hooks do nothing here, and the static list helpers call them on each element in turn.
 */
package app.crawler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class AttributeInfo {

    protected ConstantPool pool;
    /**
     * Index of the attribute's name in pool; getName resolves it on every call and write emits it
     * unchanged, so it must be valid in the pool the attribute is written with.
     */
    int nameIndex;
    /**
     * Body only, without the six-byte header of name index and length.
     */
    byte[] data;

    protected AttributeInfo(ConstantPool ps, int nameIndex, byte[] data) {
        this.pool = ps;
        this.nameIndex = nameIndex;
        this.data = data;
    }

    /**
     * Adds the name to the pool and leaves data null until setData supplies a body.
     */
    protected AttributeInfo(ConstantPool ps, String name) {
        this(ps, name, null);
    }

    /**
     * addUtf8 registers the name in the pool and returns the index that is stored.
     */
    public AttributeInfo(ConstantPool ps, String name, byte[] data) {
        this(ps, ps.addUtf8(name), data);
    }

    /**
     * The caller has already consumed the name index, so the stream starts at the four-byte
     * length; exactly that many bytes follow, and readFully throws EOFException if the stream ends
     * first. A zero length gives an empty array without reading.
     */
    protected AttributeInfo(ConstantPool ps, int nameIndex,
                         DataInputStream bis) throws IOException {
        this.pool = ps;
        this.nameIndex = nameIndex;
        int length = bis.readInt();
        this.data = new byte[length];
        if (length > 0)
            bis.readFully(this.data);
    }

    /**
     * The first character splits names into four bands (before E, E to L, M to R, S onward), so
     * each name is compared only with its own band; for example "Code" has 'C' below both 'M' and
     * 'E' and meets its test in the first group. Each branch passes the already-read nameIndex, so
     * the subclass constructor receives the stream at the length field.
     */
    static AttributeInfo readAttribute(ConstantPool ps, DataInputStream bis)
        throws IOException {
        int nameIndex = bis.readUnsignedShort();
        String name = ps.getUtf8(nameIndex);
        char varName = name.charAt(0);
        if (varName < 'M') {
            if (varName < 'E') {
                if (name.equals("AnnotationDefault"))
                    return new AnnotationDefaultAttribute(ps, nameIndex, bis);
                if (name.equals("BootstrapMethods"))
                    return new BootstrapMethodsAttribute(ps, nameIndex, bis);
                if (name.equals("Code"))
                    return new CodeAttribute(ps, nameIndex, bis);
                if (name.equals("ConstantValue"))
                    return new ConstantValueAttribute(ps, nameIndex, bis);
                if (name.equals("Deprecated"))
                    return new DeprecatedAttribute(ps, nameIndex, bis);
            } else {
                if (name.equals("EnclosingMethod"))
                    return new EnclosingMethodAttribute(ps, nameIndex, bis);
                if (name.equals("Exceptions"))
                    return new ExceptionsAttribute(ps, nameIndex, bis);
                if (name.equals("InnerClasses"))
                    return new InnerClassesAttribute(ps, nameIndex, bis);
                if (name.equals("LineNumberTable"))
                    return new LineNumberAttribute(ps, nameIndex, bis);
                if (name.equals("LocalVariableTable"))
                    return new LocalVariableTableAttribute(ps, nameIndex, bis);
                if (name.equals("LocalVariableTypeTable"))
                    return new LocalVariableTypeTableAttribute(ps,
                                                               nameIndex, bis);
            }
        } else if (varName < 'S') {
            if (name.equals("MethodParameters"))
                return new MethodParametersAttribute(ps, nameIndex, bis);
            // The visible and invisible forms share one class.
            if (name.equals("RuntimeVisibleAnnotations") || name.equals("RuntimeInvisibleAnnotations"))
                return new RuntimeAnnotationsAttribute(ps, nameIndex, bis);
            if (name.equals("RuntimeVisibleParameterAnnotations") || name.equals("RuntimeInvisibleParameterAnnotations"))
                return new RuntimeParameterAnnotationsAttribute(ps,
                                                                nameIndex,
                                                                bis);
            if (name.equals("RuntimeVisibleTypeAnnotations") || name.equals("RuntimeInvisibleTypeAnnotations"))
                return new RuntimeTypeAnnotationsAttribute(ps, nameIndex, bis);
        } else {
            if (name.equals("Signature"))
                return new SignatureAttribute(ps, nameIndex, bis);
            if (name.equals("SourceFile"))
                return new SourceFileAttribute(ps, nameIndex, bis);
            if (name.equals("Synthetic"))
                return new SyntheticAttribute(ps, nameIndex, bis);
            if (name.equals("StackMap"))
                return new StackMapAttribute(ps, nameIndex, bis);
            if (name.equals("StackMapTable"))
                return new StackMapTableAttribute(ps, nameIndex, bis);
        }
        // Any unmatched name, including one that falls in a band but matches none of its tests,
        // keeps its body as raw bytes.
        return new AttributeInfo(ps, nameIndex, bis);
    }

    public String getName() {
        return this.pool.getUtf8(this.nameIndex);
    }

    public ConstantPool getPool() {
        return this.pool;
    }

    /**
     * Two bytes of name index and four of length precede the body; a 10-byte body gives 16.
     */
    public int getSize() {
        return 6 + this.data.length;
    }

    public byte[] getData() {
        return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Copies the body byte by byte and re-adds the name to newConstants, so the copy's name index
     * is valid in the new pool even when indices differ there. The body bytes themselves are not
     * translated.
     */
    public AttributeInfo copy(ConstantPool newConstants, Map classnames) {
        byte[] srcData = this.data;
        int length = srcData.length;
        byte[] newData = new byte[length];
        for (int i = 0; i < length; i++)
            newData[i] = srcData[i];

        return new AttributeInfo(newConstants, this.getName(), newData);
    }

    /**
     * Writes the two-byte name index, the four-byte length and the body, getSize bytes in all, in
     * the layout the stream constructor reads.
     */
    void write(DataOutputStream s) throws IOException {
        s.writeShort(this.nameIndex);
        s.writeInt(this.data.length);
        if (this.data.length > 0)
            s.write(this.data);
    }

    /**
     * Sums getSize over the list; every element must be an AttributeInfo or the cast throws
     * ClassCastException.
     */
    static int computeSize(ArrayList list) {
        int size = 0;
        int n = list.size();
        for (int i = 0; i < n; i++)
            size += ((AttributeInfo)list.get(i)).getSize();

        return size;
    }

    /**
     * Returns the first match in list order, or null for a null list or when no name matches.
     */
    static AttributeInfo findAttribute(ArrayList list, String name) {
        if (list == null)
            return null;
        else {
            ListIterator iter = list.listIterator();
            while (iter.hasNext()) {
                AttributeInfo attr = (AttributeInfo)iter.next();
                if (attr.getName().equals(name))
                    return attr;
            }
            return null;
        }
    }

    /**
     * Removes every attribute with that name, not just the first. The lock is on AttributeInfo.class,
     * so it only excludes other removeAttribute calls.
     */
    static synchronized void removeAttribute(ArrayList list, String name) {
        if (list == null)
            return;
        ListIterator iter = list.listIterator();
        while (iter.hasNext()) {
            AttributeInfo attr = (AttributeInfo)iter.next();
            if (attr.getName().equals(name))
                iter.remove();
        }
    }

    /**
     * Writes the attributes in list order; no attribute count is written here, so the class-file
     * count must precede this call in the stream.
     */
    static void writeAll(ArrayList list, DataOutputStream s)
        throws IOException {
        if (list == null)
            return;
        int n = list.size();
        for (int i = 0; i < n; i++)
            ((AttributeInfo)list.get(i)).write(s);
    }

    /**
     * A null list stays null; each copy re-adds its name in cp, so the new list refers only to cp.
     */
    static ArrayList copyAll(ArrayList list, ConstantPool cp) {
        if (list == null)
            return null;
        ArrayList newList = new ArrayList();
        int n = list.size();
        for (int i = 0; i < n; i++)
            newList.add(((AttributeInfo)list.get(i)).copy(cp, null));

        return newList;
    }

    /**
     * The base versions of renameReferences, remapReferences and applyMapping do nothing, so
     * renameAll, remapAll and applyMappingAll change only attributes whose class overrides them.
     */
    void renameReferences(String oldName, String newName) {
    }

    void remapReferences(Map map) {
    }

    /**
     * Unlike the other list helpers, renameAll, remapAll and applyMappingAll do not check for
     * null, so a null list throws NullPointerException at iterator().
     */
    static void renameAll(List list, String oldName, String newName) {
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            AttributeInfo attr = (AttributeInfo)iter.next();
            attr.renameReferences(oldName, newName);
        }
    }

    static void remapAll(List list, Map map) {
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            AttributeInfo attr = (AttributeInfo)iter.next();
            attr.remapReferences(map);
        }
    }

    void applyMapping(Map map) {
    }

    static void applyMappingAll(List list, Map map) {
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            AttributeInfo attr = (AttributeInfo)iter.next();
            attr.applyMapping(map);
        }
    }
}
