package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A class file as read from a stream: version, constant pool, access flags, this and super class,
 * interfaces, fields and methods (MemberInfo) and class attributes (AttributeInfo).
 */
public class ClassFile {

    int major;
    int minor;
    ConstantPool constPool;
    int accessFlags;
    int thisClass;
    int superClass;
    int[] interfaces;
    ArrayList fields;
    ArrayList methods;
    ArrayList attributes;

    /**
     * Reads a class file. javassist reads the constant pool (so that it knows this class), and this
     * class reads the rest.
     */
    public ClassFile(DataInputStream stream) throws IOException {
        // The whole stream is buffered because the bytes are parsed twice: javassist reads the
        // class from the start for the constant pool, and this class reads everything after the
        // pool.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, and that ends the loop.
        for (int n; (n = stream.read(buf)) > 0;)
            all.write(buf, 0, n);
        byte[] bytes = all.toByteArray();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        if (in.readInt() != 0xCAFEBABE)
            throw new IOException("bad magic number");
        minor = in.readUnsignedShort();
        major = in.readUnsignedShort();
        // This is parsed only to move in past the constant pool and is then dropped; the pool this
        // class keeps is the one javassist builds from the same bytes below.
        new ConstantPool(in);
        constPool = new ConstantPool(new javassist.bytecode.ClassFile(
                new DataInputStream(new ByteArrayInputStream(bytes))).getConstPool());
        // From here on, fields are read in class-file order, and write must emit them in the same
        // order.
        accessFlags = in.readUnsignedShort();
        thisClass = in.readUnsignedShort();
        superClass = in.readUnsignedShort();
        interfaces = new int[in.readUnsignedShort()];
        for (int i = 0; i < interfaces.length; i++)
            interfaces[i] = in.readUnsignedShort();
        fields = readMembers(in);
        methods = readMembers(in);
        attributes = new ArrayList();
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++)
            attributes.add(AttributeInfo.readAttribute(constPool, in));
    }

    /**
     * A new class file of an empty class. javassist's ClassFile lays it out: java.lang.Object as
     * the super class when superclass is null (and for an interface), and a SourceFile attribute.
     */
    public ClassFile(boolean isInterface, String name, String superclass) {
        javassist.bytecode.ClassFile cf = new javassist.bytecode.ClassFile(isInterface, name, superclass);
        major = cf.getMajorVersion();
        minor = cf.getMinorVersion();
        constPool = new ConstantPool(cf.getConstPool());
        accessFlags = cf.getAccessFlags();
        thisClass = cf.getConstPool().getThisClassInfo();
        // superClass is taken from this toolkit's pool by name, so it need not match the index
        // javassist chose.
        superClass = constPool.addClass(cf.getSuperclass());
        interfaces = new int[0];
        fields = new ArrayList();
        methods = new ArrayList();
        attributes = new ArrayList();
        for (Object o : cf.getAttributes()) {
            javassist.bytecode.AttributeInfo ai = (javassist.bytecode.AttributeInfo) o;
            // Each javassist attribute is turned back into its class-file form and parsed into
            // this toolkit's attribute classes over constPool.
            attributes.add(CodeAttribute.readAttribute(constPool, ai.getName(), ai.get()));
        }
    }

    /**
     * Fields and methods share the same layout: a u2 count, then that many members.
     */
    private ArrayList readMembers(DataInputStream in) throws IOException {
        ArrayList list = new ArrayList();
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++)
            list.add(new MemberInfo(constPool, in));
        return list;
    }

    public ConstantPool getConstantPool() {
        return constPool;
    }

    public int getMajorVersion() {
        return major;
    }

    public int getAccessFlags() {
        return accessFlags;
    }

    /** Sets the access flags; a class (not an interface) keeps ACC_SUPER. */
    public void setAccessFlags(int flags) {
        if ((flags & AccessFlags.interfaceFlag) == 0)
            flags |= 0x20;
        accessFlags = flags;
    }

    public String getName() {
        return constPool.getClassName(thisClass);
    }

    /** The pool index of the super class entry; 0 for java.lang.Object. */
    public int getSuperclassIndex() {
        return superClass;
    }

    /** The super class name; null for java.lang.Object. */
    public String getSuperclass() {
        // Index 0 means there is no super class entry.
        return superClass == 0 ? null : constPool.getClassName(superClass);
    }

    public String[] getInterfaces() {
        String[] names = new String[interfaces.length];
        for (int i = 0; i < interfaces.length; i++)
            names[i] = constPool.getClassName(interfaces[i]);
        return names;
    }

    /**
     * Every name is added to the pool as a class entry. An empty array leaves the class with no
     * interfaces.
     */
    public void setInterfaces(String[] names) {
        interfaces = new int[names.length];
        for (int i = 0; i < names.length; i++)
            interfaces[i] = constPool.addClass(names[i]);
    }

    /** The fields, as MemberInfo. */
    public List getFields() {
        // This is the live list, so members added or removed here are the ones write emits.
        return fields;
    }

    /** The methods and constructors, as MemberInfo. */
    public List getMethods() {
        return methods;
    }

    public void addMethod(MemberInfo method) {
        methods.add(method);
    }

    /**
     * Overloads share a name, so this returns only the first one in list order. It returns null
     * when no method has the name.
     */
    public MemberInfo getMethod(String name) {
        for (int i = 0; i < methods.size(); i++) {
            MemberInfo m = (MemberInfo) methods.get(i);
            if (m.getName().equals(name))
                return m;
        }
        return null;
    }

    /** The static initializer, or null. */
    public MemberInfo getClinit() {
        return getMethod(MemberInfo.CLINIT_NAME);
    }

    public List getAttributes() {
        return attributes;
    }

    public AttributeInfo getAttribute(String name) {
        return AttributeInfo.findAttribute(attributes, name);
    }

    public void write(DataOutputStream out) throws IOException {
        out.writeInt(0xCAFEBABE);
        out.writeShort(minor);
        out.writeShort(major);
        constPool.write(out);
        out.writeShort(accessFlags);
        out.writeShort(thisClass);
        out.writeShort(superClass);
        out.writeShort(interfaces.length);
        for (int i = 0; i < interfaces.length; i++)
            out.writeShort(interfaces[i]);
        writeMembers(fields, out);
        writeMembers(methods, out);
        // The count comes first, then the attributes, as in the class-file layout.
        out.writeShort(attributes.size());
        AttributeInfo.writeAll(attributes, out);
    }

    private static void writeMembers(List list, DataOutputStream out) throws IOException {
        out.writeShort(list.size());
        for (int i = 0; i < list.size(); i++)
            ((MemberInfo) list.get(i)).writeTo(out);
    }
}
